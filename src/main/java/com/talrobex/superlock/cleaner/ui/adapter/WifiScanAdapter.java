/*
 * Shows one row per WiFi check record, with its SSID and a status that is a progress spinner until
 * a result exists and an icon after that. The holders are plain anonymous ViewHolders, so each
 * bind looks the views up again.
 */
package com.talrobex.superlock.cleaner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.wifi.model.WifiCheckRecord;

import java.util.List;

public class WifiScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; a null list shows as empty.
     */
    List<WifiCheckRecord> mDatas;
    Context mContext;

    public WifiScanAdapter(List<WifiCheckRecord> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        TextView tv = itemView.findViewById(R.id.tv);
        ImageView iv_status = itemView.findViewById(R.id.iv_status);
        ProgressBar progressBar = itemView.findViewById(R.id.progress);
        WifiCheckRecord wifiCheckResult = mDatas.get(position);
        // While getResult is null the spinner shows. The icon is INVISIBLE rather than GONE, so it
        // still keeps its space.
        if (wifiCheckResult.getResult() == null) {
            progressBar.setVisibility(View.VISIBLE);
            iv_status.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            iv_status.setVisibility(View.VISIBLE);

            // The icon is activated only for result code 0, which lets one drawable show two
            // states through the activated flag.
            if (wifiCheckResult.getResult().getResultCode() == 0) {
                iv_status.setActivated(true);
            } else {
                iv_status.setActivated(false);
            }
        }
        tv.setText(wifiCheckResult.getSsid());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_scan, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }
}
