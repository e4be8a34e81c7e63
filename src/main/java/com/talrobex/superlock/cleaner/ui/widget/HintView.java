/*
 * Full-area hint that shows a spinning loading icon or an error or no-data message with optional
 * tips and explanation text, inflated from err_page. setState stores the message and tips. LOADING
 * is applied at once, HINDDEN hides the view, and each error state is shown 100 ms later through a
 * Handler post. Empty message or tips fall back to string resources in most states. Clicks on the
 * whole view go to the error listener only in the error states.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;

/**
 * 不同状态下各种 文本, 图像 提示控件.
 * 例如 加载中显示 加载 进度的转动小球
 */
public class HintView extends LinearLayout implements View.OnClickListener {
  /**
   * LOADING and HINDDEN are handled immediately by setState; the other three are drawn after the
   * post delay.
   */
  public enum ViewState {
    LOADING,        // 加载中.
    NETWORK_ERROR,  // 网络错误.
    HINDDEN,        // 隐藏控件.
    DATA_ERROR,     // 数据错误.
    NO_DATA         // 没有数据
  }

  /**
   * Drawable set as the image background and spun by startLoadingAnimation; initViews uses the
   * value held at construction.
   */
  int loadingImageRes = R.drawable.progress_bar_green;

  int errorImageRes = R.drawable.icon_close_grey;//错误的默认图片资源

  Context context;//上下文环境

  private final int delayMillis = 100;   // 更换视图状态时,  延迟的毫秒数.

  private TextView errorMessageTv = null;//默认错误信息文本

  private TextView errorTipsTv = null;//错误提示文本

  private ImageView errorImage = null;//提示图标.

  private String errorMessage = "";//错误信息

  private String errorTips = "";//错误提示信息

  private View.OnClickListener errorClickListener;//错误点击事件监听

  private TextView explanationTv = null;    // 显示附加说明.

  /**
   * Read by onClick to decide whether to forward clicks; starts as LOADING to match the animation
   * started in initViews.
   */
  private ViewState state = ViewState.LOADING;

  /**
   * Remembered so that showDataErrorView can show the explanation again after setState has hidden
   * it.
   */
  private boolean hasExplanation = false;


  public HintView(Context context) {
    super(context, null);
    this.context = context;
    initViews();
  }

  public HintView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;
    initViews();
  }

  /**
   * Unlike the other error views, an empty message leaves the previous text in place instead of a
   * default string.
   */
  private void showNoDataView() {
    clearLoadingAnimation();
    setVisibility(View.VISIBLE);
    postInvalidate();
    getErrorTipsTextView().setVisibility(View.VISIBLE);
    getErrorImageView().setBackgroundResource(errorImageRes);
    if (!TextUtils.isEmpty(errorMessage)) {
      setErrorMessag(errorMessage);
    }
    errorMessageTv.setVisibility(View.VISIBLE);

    if (!TextUtils.isEmpty(errorTips)) {
      setErrorTipsMsg(errorTips);
    }
  }

  /**
   * new Handler() binds to the calling thread's Looper, so setState must run on a thread that has
   * one; a later setState does not cancel a pending post.
   */
  private void postShowDataError() {
    new Handler().postDelayed(new Runnable() {
      public void run() {
        showDataErrorView();
      }
    }, delayMillis);
  }

  private void postShowNetworkError() {
    new Handler().postDelayed(new Runnable() {
      public void run() {
        showNetworkErrorView();
      }
    }, delayMillis);
  }

  private void postShowNoData() {
    new Handler().postDelayed(new Runnable() {
      public void run() {
        showNoDataView();
      }
    }, delayMillis);
  }

  private ImageView getErrorImageView() {
    return errorImage;
  }

  private TextView getErrorTipsTextView() {
    return errorTipsTv;
  }

  private void clearLoadingAnimation() {
    getErrorImageView().clearAnimation();
  }

  public TextView getErrorTextView() {
    return errorMessageTv;//错误消息文本
  }

  /**
   * The view registers itself as its own click listener in initViews; clicks during loading or
   * when hidden are dropped.
   */
  @Override
  public void onClick(View v) {
    switch (state) {
      case LOADING:
        // do nothing
        break;
      case NETWORK_ERROR:
      case DATA_ERROR:
      case NO_DATA:
        if (errorClickListener != null) {
          errorClickListener.onClick(v);
        }
        break;
      case HINDDEN:
      default:
        break;
    }
  }

  /**
   * The argument goes straight to setBackgroundColor, so it is used as a color value, not a
   * resource id.
   */
  public void setErrorBgColor(int resId) {
    setBackgroundColor(resId);
  }

  public void setErrorImageResourceId(int id) {
    errorImageRes = id;
  }

  public void setErrorListener(View.OnClickListener onErrorClickListener) {
    errorClickListener = onErrorClickListener;
  }

  public void setErrorMessag(int message) {
    errorMessageTv.setText(message);
  }

  public void setErrorMsgColor(int color) {
    errorMessageTv.setTextColor(color);
  }

  public void setErrorTipsMsg(int message) {
    errorTipsTv.setText(message);
  }

  /**
   * 显示 附加说明文字.
   *
   * @param text 说明文字.
   */
  public void setExplanation(String text) {
    // Null or empty text hides the explanation view, otherwise it is shown.
    hasExplanation = text != null && text.length() > 0;
    explanationTv.setVisibility(hasExplanation ? VISIBLE : GONE);
    explanationTv.setText(text);
  }

  /**
   * 设置显示 说明文字的视图监听器.
   *
   * @param onClickListener 监听器.
   */
  public void setExplanationListener(View.OnClickListener onClickListener) {
    explanationTv.setOnClickListener(onClickListener);
  }

  public void setLoadingImage(int resourceId) {
    loadingImageRes = resourceId;
  }

  /**
   * Rotates the image around its centre, a full turn every 2000 ms, forever at constant speed,
   * until clearLoadingAnimation is called.
   */
  private void startLoadingAnimation(int imageId) {
    getErrorImageView().setBackgroundResource(imageId);

    Animation mAnimation =
        new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
    mAnimation.setDuration(2000);
    mAnimation.setRepeatMode(Animation.RESTART);
    mAnimation.setRepeatCount(-1);
    mAnimation.setInterpolator(new LinearInterpolator());

    getErrorImageView().startAnimation(mAnimation);
  }

  /**
   * Starts the loading animation right away, so a new HintView looks like the LOADING state before
   * setState is called.
   */
  private void initViews() {
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.err_page, this, true);
    errorMessageTv = (TextView) findViewById(R.id.errorMessage);
    errorTipsTv = (TextView) findViewById(R.id.errorTips);
    errorImage = (ImageView) findViewById(R.id.iv_hint_icon);
    explanationTv = (TextView) findViewById(R.id.detailed_explanation);
    setBackgroundResource(R.color.white);
    setOnClickListener(this);
    startLoadingAnimation(loadingImageRes);
  }

  private void showNetworkErrorView() {
    clearLoadingAnimation();
    setVisibility(VISIBLE);
    postInvalidate();
    getErrorTipsTextView().setVisibility(VISIBLE);
    getErrorImageView().setBackgroundResource(errorImageRes);
    errorMessageTv.setVisibility(VISIBLE);
    if (!TextUtils.isEmpty(errorMessage)) {
      setErrorMessag(errorMessage);
    } else {
      setErrorMessag(R.string.txt_network_loading_error);
    }

    if (!TextUtils.isEmpty(errorTips)) {
      setErrorTipsMsg(errorTips);
    } else {
      setErrorTipsMsg(R.string.txt_reload);
    }
  }

  public void setErrorMessag(String message) {
    errorMessageTv.setText(message);
  }

  public void setErrorTipsMsg(String tips) {
    errorTipsTv.setText(tips);
  }

  /**
   * Passes empty strings, so the state's default string resources are used.
   */
  public void setState(ViewState state) {
    setState(state, "", "");
  }

  /**
   * 添加 自定义提示.
   *
   * @param state        状态.
   * @param errorMessage 错误消息.
   * @param errorTips    错误提示.
   */
  public void setState(ViewState state, String errorMessage, String errorTips) {
    this.state = state;
    this.errorMessage = errorMessage;
    this.errorTips = errorTips;
    // Hidden on every state change; only the data-error view shows it again, and only when
    // hasExplanation is set.
    explanationTv.setVisibility(View.GONE);

    switch (state) {
      case LOADING:
        setVisibility(View.VISIBLE);
        postInvalidate();
        startLoadingAnimation(loadingImageRes);
        getErrorTipsTextView().setVisibility(View.GONE);
        if (!TextUtils.isEmpty(errorMessage)) {
          setErrorMessag(errorMessage);
        } else {
          setErrorMessag(R.string.txt_loadding);
        }

        errorMessageTv.setVisibility(View.VISIBLE);
        break;
      case NETWORK_ERROR:
        postShowNetworkError();
        break;
      case DATA_ERROR:
        postShowDataError();
        break;
      case NO_DATA:
        postShowNoData();
        break;
      case HINDDEN:
        // Hides the view without clearing the loading animation.
        setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  private void showDataErrorView() {
    clearLoadingAnimation();
    setVisibility(View.VISIBLE);
    postInvalidate();

    if (hasExplanation) {
      explanationTv.setVisibility(VISIBLE);
    }

    getErrorTipsTextView().setVisibility(View.VISIBLE);
    getErrorImageView().setBackgroundResource(errorImageRes);
    errorMessageTv.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(errorMessage)) {
      setErrorMessag(errorMessage);
    } else {
      setErrorMessag(R.string.txt_network_loading_error);
    }

    // A null tips string hides the tips line; an empty one shows the default reload text.
    if (errorTips == null) {
      getErrorTipsTextView().setVisibility(View.GONE);
    } else if (!TextUtils.isEmpty(errorTips)) {
      setErrorTipsMsg(errorTips);
    } else {
      setErrorTipsMsg(R.string.txt_reload);
    }
  }
}
