/*
 * Lists whitelist entries in a RecyclerView; each row shows an icon, a name and the entry's value,
 * plus a trash button that hands the entry and its position to an ItemCallback. The holders are
 * plain anonymous ViewHolders that keep no view references, so each bind looks the row views up
 * again with findViewById. setName takes the icon from the app list manager first, then from the
 * package names in the entry's bundle, and falls back to a folder icon.
 */
package com.talrobex.superlock.cleaner.ui.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.interfaces.ItemCallback;
import com.talrobex.superlock.work.manager.AppListManager;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import java.util.List;

public class WhiteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Held by reference; a null list shows as empty.
     */
    private List<WhitelistInfo> mWhitelistInfos;

    /**
     * Taken from the application context rather than the passed context, and used for icon lookups
     * by package name.
     */
    private PackageManager mPackageManager;

    private ItemCallback<WhitelistInfo> mWhitelistInfoItemClickListener;

    public WhiteListAdapter(Context context, List<WhitelistInfo> whitelist) {
        mContext = context;
        mWhitelistInfos = whitelist;
        mPackageManager = AppContext.get().getPackageManager();
    }

    @Override
    public int getItemCount() {
        return mWhitelistInfos == null ? 0 : mWhitelistInfos.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final WhitelistInfo info = mWhitelistInfos.get(position);
        setName(holder, info);

        // The listener is replaced on every bind because rows are reused. It captures this bind's
        // entry and reports the row's current position; a click with no listener set does nothing.
        View iv_tresh = holder.itemView.findViewById(R.id.iv_trash);
        iv_tresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWhitelistInfoItemClickListener != null) {
                    mWhitelistInfoItemClickListener.onItemSelected(info, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_whitelist, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    public void setWhitelistInfoItemClickListener(ItemCallback<WhitelistInfo> whitelistInfoItemClickListener) {
        this.mWhitelistInfoItemClickListener = whitelistInfoItemClickListener;
    }

    private void setName(final RecyclerView.ViewHolder holder, WhitelistInfo info) {
        View rootView = holder.itemView;
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_application_icon);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_application_name);
        TextView tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        Drawable icon = null;
        // A value of exactly "/" is shown as the localized root directory label instead of the
        // bare slash.
        if ("/".equals(info.value)) {
            tv_desc.setText(mContext.getString(R.string.root_dir));
        } else {
            tv_desc.setText(info.value);
        }
        List<String> pkgStringList = null;
        // The bundle may carry a pkgList of package names, which serve as fallback icon sources.
        if (info.bundle != null) {
            pkgStringList = info.bundle.getStringArrayList("pkgList");
        }

        if (info.packageName != null) {
            // Entries of type 33 that have a package name skip icon lookup entirely and end up
            // with the folder icon.
            if (info.type != 33) {
                icon = AppListManager.getInstance().getAppIcon(info.packageName);
                // Tries the bundle's packages in order and stops at the first one that yields an
                // icon. Packages that throw NameNotFoundException are skipped.
                if (icon == null && pkgStringList != null) {
                    for (int i = 0; i < pkgStringList.size(); i++) {
                        try {
                            icon = mPackageManager.getApplicationIcon(pkgStringList.get(i));
                            if (icon != null) {
                                break;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            if (pkgStringList != null) {
                for (int i = 0; i < pkgStringList.size(); i++) {
                    try {
                        icon = mPackageManager.getApplicationIcon(pkgStringList.get(i));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Without a packageName, the loop stops at the first package that returns an
                    // icon. For type 33 it also stops at the first lookup that does not throw,
                    // even if no icon came back.
                    if (icon != null || info.type == 33) {
                        break;
                    }
                }
            }
        }
        if (icon != null) {
            imageView.setImageDrawable(icon);
        } else {
            imageView.setImageResource(R.drawable.common_icon_folder);
        }

        // The name is set only when desc is non-null. With a non-empty uninstalledAppDesc of Foo
        // and a desc of Bar, the name reads Foo(Bar).
        String appdesc = info.bundle != null ? info.bundle.getString("uninstalledAppDesc") : null;
        if (info.desc != null) {
            if (TextUtils.isEmpty(appdesc)) {
                textView.setText(info.desc);
            } else {
                textView.setText(appdesc + "(" + info.desc + ")");
            }
        }
    }
}
