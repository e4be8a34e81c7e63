/*
 * Animates a clean-up: a central icon spins up, the icons of the given apps fly into its centre
 * while a list of their names shrinks, then the icon spins down and the view fades out. Rotation
 * is driven frame by frame from dispatchDraw, which reads a state field and re-invalidates while
 * spinning (1), finishing (3) or stopping (2). The fly-out starts on the first finishing frame
 * after setRunningApps. Each fly-out end removes one name, and the spin-down begins once no item
 * animator reports running. The fade's end is what notifies OnProcessClearListener.
 */
package com.talrobex.superlock.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.R;
import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class ProcessClearView extends FrameLayout implements Animator.AnimatorListener {
    public interface OnProcessClearListener {
        void onProcessClearAnimEnd();
    }

    private static final int GRID_COLUMNS = 4;
    /**
     * 90 degrees, so each icon index selects one of four quarter-circle sectors around the central
     * icon.
     */
    private static final int ICON_ANGLE_STEP = 360 / GRID_COLUMNS;
    private static final long SPIN_DURATION = 3000L;
    private static final long ROTATE_DURATION = 3000L;
    private static final long FADE_DURATION = 600L;

    private static final int STATE_SPINNING = 1;
    private static final int STATE_FINISHING = 3;
    private static final int STATE_STOPPING = 2;
    ImageView processIcon;
    RecyclerView appList;
    private final List<AppItem> items;
    private AppListAdapter adapter;
    private Rect bounds;
    private int iconSize;
    private PackageManager packageManager;
    /**
     * 4 matches no STATE_ constant, so dispatchDraw draws nothing extra and stops re-invalidating;
     * drawStoppingFrame sets it back to 4 when the spin-down ends.
     */
    private int state = 4;
    private long spinStartTime = 0L;
    private long finishStartTime = 0L;
    private long stopStartTime = 0L;
    /**
     * Angle captured when a phase begins, so the next phase continues from the icon's current
     * angle instead of jumping back to zero.
     */
    private float baseRotation = 0;
    private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private float centerX;
    private float centerY;
    private OnProcessClearListener clearListener;
    /**
     * Set by setRunningApps and consumed by the first finishing-state frame, so the fly-out waits
     * until the spin-up has completed.
     */
    private boolean flyOutPending;

    public ProcessClearView(@NonNull Context context) {
        super(context);
        items = new LinkedList<>();
        bounds = new Rect();
        flyOutPending = false;
        initViews(context);
    }

    private void markFlyOutPending() {
        flyOutPending = true;
    }

    /**
     * Each icon fades in over 100 ms, then slides so its centre meets the central icon's centre
     * while shrinking to nothing over 500 ms; this view listens to every set so onAnimationEnd can
     * track completion.
     */
    private void startFlyOutAnimation() {
        flyOutPending = false;
        appList.setVisibility(VISIBLE);
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                AppItem item = items.get(i);
                item.animator = new AnimatorSet();
                ObjectAnimator showAnim = ObjectAnimator.ofFloat(item.iconView, "alpha", 0, 1).setDuration(100);
                showAnim.setInterpolator(new LinearInterpolator());
                ObjectAnimator moveAnim = ObjectAnimator.ofPropertyValuesHolder(item.iconView,
                        PropertyValuesHolder.ofFloat("translationX", item.iconView.getTranslationX(), centerX - (iconSize >> 1)),
                        PropertyValuesHolder.ofFloat("translationY", item.iconView.getTranslationY(), centerY - (iconSize >> 1)),
                        PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f, 0f))
                        .setDuration(500);
                // Integer division staggers icons in batches of five: indices 0-4 start at once,
                // 5-9 after 550 ms, 10-14 after 1100 ms, close to when the previous batch's 600 ms
                // run ends.
                item.animator.setStartDelay(i / 5 * 550);
                item.animator.addListener(this);
                item.animator.playSequentially(showAnim, moveAnim);
                item.animator.start();
            }
        }
    }

    /**
     * Fades the name list and tips text while shrinking the icon container, starting after 100 ms
     * (a sixth of 600) and lasting 600 ms; its end is the only place the client listener is
     * called.
     */
    private void startFadeOutAnimation() {
        AnimatorSet fadeAnim = new AnimatorSet();
        ObjectAnimator rvFade = ObjectAnimator.ofFloat(appList, "alpha", 1, 0);
        ObjectAnimator tvFade = ObjectAnimator.ofFloat(findViewById(R.id.tv_clear_tips), "alpha", 1, 0);
        ObjectAnimator rlFade = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.rl_process_clear),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f));
        rvFade.setInterpolator(new LinearInterpolator());
        fadeAnim.playTogether(tvFade, rvFade, rlFade);
        fadeAnim.setStartDelay(FADE_DURATION / 6);
        fadeAnim.setDuration(FADE_DURATION);
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (clearListener != null) {
                    clearListener.onProcessClearAnimEnd();
                }
            }
        });
        fadeAnim.start();
    }

    /**
     * Restarts the spin-up clock; the invalidate starts the dispatchDraw loop, which stays idle
     * until then.
     */
    public void startSpinning() {
        spinStartTime = System.currentTimeMillis();
        state = STATE_SPINNING;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first; each active state then sets the central icon's rotation and
        // re-invalidates to request the next frame, tying the animation to the draw cycle.
        super.dispatchDraw(canvas);
        switch (state) {
            case STATE_SPINNING:
                drawSpinningFrame(canvas);
                invalidate();
                break;
            case STATE_FINISHING:
                // startFlyOutAnimation clears the flag, so the fly-out runs once per
                // setRunningApps call.
                if (flyOutPending) {
                    startFlyOutAnimation();
                }
                drawFinishingFrame(canvas);
                invalidate();
                break;
            case STATE_STOPPING:
                drawStoppingFrame(canvas);
                invalidate();
                break;
            default:
                break;

        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs for every item's animator set: the finished item's name leaves the list, and the
        // result stays true only if every other item has an animator that isRunning reports as not
        // running.
        boolean isFlyOutEnd = true;
        for (AppItem item : items) {
            AnimatorSet animator = item.animator;
            if (animator != null) {
                if (animator == animation) {
                    adapter.removeAppName(item.appName);
                    continue;
                }
                if (!animator.isRunning()) {
                    continue;
                }
            }
            isFlyOutEnd = false;
        }
        if (isFlyOutEnd) {
            startStopping();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (AppItem item : items) {
            // Listeners are removed before cancel, because cancel reports an end to listeners and
            // would otherwise run onAnimationEnd and start the spin-down on a detached view.
            if (item.animator != null) {
                item.animator.removeAllListeners();
                item.animator.cancel();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The central icon's rectangle and centre are cached for icon placement and as the fly-out
        // target, so they follow the latest layout.
        bounds.left = processIcon.getLeft();
        bounds.right = processIcon.getRight();
        bounds.top = processIcon.getTop();
        bounds.bottom = processIcon.getBottom();
        centerX = bounds.centerX();
        centerY = bounds.centerY();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Pivot at the icon's centre so setRotation spins it in place.
        processIcon.setPivotX(processIcon.getMeasuredWidth() >> 1);
        processIcon.setPivotY(processIcon.getMeasuredHeight() >> 1);
    }

    public void setOnProcessClearListener(OnProcessClearListener l) {
        this.clearListener = l;
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.layout_process_clear, this);
        processIcon = findViewById(R.id.iv_process_clear);
        appList = findViewById(R.id.rv_apps);
        iconSize = DensityUtils.dip2px(getContext(), 44.0F);
        appList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AppListAdapter(getContext());
        appList.setAdapter(adapter);
        packageManager = context.getPackageManager();
    }

    private void drawFinishingFrame(Canvas canvas) {
        // Constant speed of one full turn per 600 ms on top of baseRotation; e.g. 900 ms after
        // entry, 900 % 600 = 300 gives 180 degrees added.
        long elapsedTime = (System.currentTimeMillis() - finishStartTime) % FADE_DURATION;
        float rotation = elapsedTime / (float) FADE_DURATION * 360;
        rotation = baseRotation + rotation;
        processIcon.setRotation(rotation);
    }

    private void drawStoppingFrame(Canvas canvas) {
        long currentTime = System.currentTimeMillis();
        long spinningTime = currentTime - stopStartTime;
        // The state drops to idle before the fade starts, so this branch and startFadeOutAnimation
        // run only once per spin-down.
        if (spinningTime > ROTATE_DURATION) {
            state = 4;
            startFadeOutAnimation();
            return;
        }
        float fraction = spinningTime / (float) ROTATE_DURATION;
        // Decelerating two full turns (720 degrees) over 3000 ms, so the icon comes to rest at
        // baseRotation plus 720.
        float currentRotate = decelerateInterpolator.getInterpolation(fraction) * 2 * 360;
        currentRotate = baseRotation + currentRotate;
        processIcon.setRotation(currentRotate);
    }

    /**
     * Called by setRunningApps for an empty list and by onAnimationEnd once the fly-out is over;
     * it restarts the timer and keeps the current angle as the base.
     */
    public void startStopping() {
        stopStartTime = System.currentTimeMillis();
        baseRotation = processIcon.getRotation();
        state = STATE_STOPPING;
        invalidate();
    }

    private void drawSpinningFrame(Canvas canvas) {
        long currentTime = System.currentTimeMillis();
        long spinningTime = currentTime - spinStartTime;
        // After 3000 ms the spin hands over to the finishing state, which keeps turning from the
        // current angle.
        if (spinningTime > SPIN_DURATION) {
            state = STATE_FINISHING;
            finishStartTime = System.currentTimeMillis();
            baseRotation = processIcon.getRotation();
            return;
        }
        float fraction = spinningTime / (float) SPIN_DURATION;
        // Accelerating two turns over 3000 ms; e.g. at 1500 ms the default accelerate curve gives
        // 0.5 squared = 0.25, i.e. 180 degrees. Only the remainder modulo 360 is added to
        // baseRotation.
        float currentRotate = accelerateInterpolator.getInterpolation(fraction) * 2 * 360;
        currentRotate = baseRotation + currentRotate % 360;
        processIcon.setRotation(currentRotate);
    }

    public ProcessClearView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        items = new LinkedList<>();
        bounds = new Rect();
        flyOutPending = false;
        initViews(context);
    }

    /**
     * Replaces the tracked apps: each package gets a hidden icon view placed around the central
     * icon and a name row in the list. Positions use the bounds cached in onLayout, so icons
     * spread out only after layout. An empty list skips the fly-out and starts the spin-down
     * directly.
     */
    public void setRunningApps(@NonNull List<AppPackageInfo> packageNames) {
        synchronized (items) {
            items.clear();
            if (packageNames.size() == 0) {
                startStopping();
            } else {
                for (int i = 0; i < packageNames.size(); i++) {
                    AppPackageInfo pkgName = packageNames.get(i);
                    AppItem appItem = new AppItem();
                    appItem.packageName = pkgName.packageName;
                    appItem.appName = SystemUtils.getAppName(pkgName.packageName, packageManager);
                    appItem.icon = SystemUtils.getAppIcon(pkgName.packageName, AppContext.getContext().getPackageManager());
                    appItem.iconView = new ImageView(getContext());
                    // Icons start invisible; the fly-out animation fades them in.
                    appItem.iconView.setAlpha(0f);
                    appItem.iconView.setImageDrawable(appItem.icon);
                    appItem.iconView.setLayoutParams(new LayoutParams(iconSize, iconSize));
                    PointF position = computeIconPosition(i);
                    // Subtracting half the icon size makes the computed point the icon's centre
                    // rather than its top-left corner.
                    appItem.iconView.setTranslationX(position.x - (iconSize >> 1));
                    appItem.iconView.setTranslationY(position.y - (iconSize >> 1));
                    addView(appItem.iconView);
                    items.add(appItem);
                    adapter.addAppName(appItem.appName);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Set even for an empty list; the flag is acted on only while the finishing state is
        // drawn.
        markFlyOutPending();
    }

    public ProcessClearView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        items = new LinkedList<>();
        bounds = new Rect();
        flyOutPending = false;
        initViews(context);
    }

    // Random point in the quadrant picked by the index, at 55%-75% of the icon radius
    private PointF computeIconPosition(int index) {
        // Angle runs clockwise from straight up: sin gives the offset right of centre, and cos is
        // subtracted so positive means upward. Example: index 5 uses sector 1 (90 to 179 degrees);
        // at 90 degrees with a 200 px wide icon and a 60% radius, the point is 60 px right of the
        // view's horizontal centre, at half the icon's height.
        Random random = new Random();
        int i = index % GRID_COLUMNS;
        int startAngle = ICON_ANGLE_STEP * i;
        int angle = startAngle + random.nextInt(ICON_ANGLE_STEP);
        float radius = (55 + random.nextInt(20)) / 100f * (bounds.width() >> 1);
        PointF position = new PointF();
        position.x = (float) (radius * Math.sin(Math.toRadians(angle)));
        position.y = (float) (radius * Math.cos(Math.toRadians(angle)));
        position.x += getMeasuredWidth() >> 1;
        position.y = (bounds.height() >> 1) - position.y;
        return position;
    }

    /**
     * One app: its label, icon, the floating icon view and that view's fly-out animator.
     */
    private static class AppItem {
        String packageName;
        String appName;
        Drawable icon;
        ImageView iconView;
        AnimatorSet animator;

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) return true;
            if (obj == null || AppItem.class != obj.getClass()) return false;
            AppItem appModel = (AppItem) obj;
            // Identity is the package name alone.
            return packageName.equals(appModel.packageName);
        }

        @Override
        public int hashCode() {
            return packageName == null ? 0 : packageName.hashCode();
        }

        @Override
        public String toString() {
            return "AppViewModel{" +
                    "pkgName='" + packageName + '\'' +
                    ", appName='" + appName + '\'' +
                    '}';
        }
    }

    /**
     * Names double as keys, so removeAppName drops the first entry with a matching name.
     */
    private static class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<String> appNames = new ArrayList<>();
        Context context;

        AppListAdapter(Context context) {
            this.context = context;
        }

        void addAppName(String name) {
            appNames.add(name);
        }

        void removeAppName(String name) {
            int position = appNames.indexOf(name);
            if (position >= 0) {
                appNames.remove(name);
                notifyItemRemoved(position);
                // All remaining rows are rebound so their alpha follows their new positions after
                // a removal.
                notifyItemRangeChanged(0, appNames.size());
            }
        }

        @Override
        public int getItemCount() {
            return appNames == null ? 0 : appNames.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = holder.itemView.findViewById(R.id.tv_app);
            textView.setText(appNames.get(position));
            float alpha;
            // Only the first three rows are visible, fading 1, 0.5, 0.2; rows from the fourth on
            // are transparent.
            if (position == 0) {
                alpha = 1f;
            } else if (position == 1) {
                alpha = 0.5f;
            } else if (position == 2) {
                alpha = 0.2f;
            } else {
                alpha = 0f;
            }
            textView.setAlpha(alpha);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_boost_app, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }
}
