/*
 * Horizontal row of tappable star images that shows an integer rating. The constructor reads star
 * size, count, drawables, spacing, tap enablement and the initial rating from XML attributes,
 * builds one ImageView per star, and then paints the initial rating. Tapping a star sets the
 * rating to that star's position, repaints, and notifies the listener. setRating repaints without
 * notifying. setStar does the repainting and relies on the children being exactly the star views,
 * in order.
 */
package com.talrobex.superlock.cleaner.ui.widget.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import com.talrobex.superlock.R;

import java.util.Locale;

public class RatingBarView extends LinearLayout
{
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private float starImageSize;
    private int rating;
    /**
     * Gates only the star tap handler; it starts from the XML attribute and is changed by
     * setClickable.
     */
    private boolean clickable = true;
    private float starSpacing;
    /**
     * True when the default locale writes right to left; it only decides which star loses its
     * trailing margin.
     */
    private boolean isRtl = false;
    private OnRatingListener listener;
    /**
     * Fixed at construction; setStar indexes children up to starCount - 1, so it must match the
     * number of star views added.
     */
    private int starCount;

    public RatingBarView(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public RatingBarView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        Locale locale = Locale.getDefault();
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        // 1 is the right-to-left layout direction constant.
        if (layoutDirection == 1) isRtl = true;

        setOrientation(LinearLayout.HORIZONTAL);

        // Attribute indices within R.styleable.RatingBarView
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.RatingBarView);
        // Defaults when attributes are absent are 20 px stars, five stars, 40 px spacing, taps
        // enabled and rating 0.
        starImageSize = a.getDimension(6, 20f);
        starCount = a.getInteger(2, 5);
        starEmptyDrawable = a.getDrawable(4);
        starFillDrawable = a.getDrawable(5);
        starSpacing = a.getDimension(3, 40f);
        clickable = a.getBoolean(0, true);
        rating = a.getInteger(1, 0);

        // Falls back to the bundled star images so missing attributes still give visible stars.
        if (starEmptyDrawable == null) starEmptyDrawable = ContextCompat.getDrawable(getContext(), R.drawable.star_empty);
        if (starFillDrawable == null) starFillDrawable = ContextCompat.getDrawable(getContext(), R.drawable.star_full);
        a.recycle();

        for(int i = 0; i < starCount; i++)
        {
            ImageView following = createStarView(context, attrs, i);
            following.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        // The position in the row becomes the rating: tapping the third star
                        // (index 2) gives 3.
                        rating = indexOfChild(v) + 1;
                        setStar(rating);

                        // The listener is called only for taps, after the stars are repainted.
                        if (listener != null) listener.onRatingChanged(rating);
                    }
                }
            });
            addView(following);
        }

        // Runs after all stars exist, because setStar reaches them through getChildAt.
        setStar(rating);
    }

    /**
     * Fills the first rate stars and empties the rest, clamping rate to 0..starCount for drawing
     * only; the rating field keeps whatever value was passed. With five stars, setStar(7) fills
     * all five and setStar(-2) empties all of them.
     */
    private void setStar(int rate)
    {
        if (rate > starCount) {
            rate = starCount;
        }
        if (rate < 0) {
            rate = 0;
        }
        for (int i = 0; i < rate; i++)
        {
            ((ImageView)RatingBarView.this.getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        // Walks from the last star down to index rate, so with rate 5 of 5 this loop does nothing.
        for (int i = starCount-1; i >= rate; i--)
        {
            ((ImageView)RatingBarView.this.getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }
    }

    /**
     * Builds one square, initially empty star whose side is starImageSize rounded to whole pixels.
     */
    private ImageView createStarView(Context context, AttributeSet attrs, int index)
    {
        ImageView star = new ImageView(context);

        LayoutParams layoutParams = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        // Every star gets a right margin of starSpacing except one, so n stars have n-1 gaps. Five
        // 20 px stars with 40 px spacing make a row 100 + 160 = 260 px wide. In RTL the star at
        // index 0 has no margin; otherwise the last one has none.
        if (isRtl)
        {
            if (index == 0) layoutParams.setMargins(0, 0, 0, 0);
            else layoutParams.setMargins(0, 0, (int)starSpacing, 0);
        }
        else
        {
            if (index == starCount - 1) layoutParams.setMargins(0, 0, 0, 0);
            else layoutParams.setMargins(0, 0, (int)starSpacing, 0);
        }

        star.setLayoutParams(layoutParams);
        star.setImageDrawable(starEmptyDrawable);

        return star;
    }

    /**
     * Returns the current rating, not the number of stars.
     */
    public int getStarCount() {
        return rating;
    }

    @Override
    public void setClickable(boolean value) {
        clickable = value;
    }

    public void setOnRatingListener(OnRatingListener listener){
        this.listener = listener;
    }

    /**
     * Repaints immediately but does not call the listener.
     */
    public void setRating(int starCount){
        this.rating = starCount;
        setStar(rating);
    }

    /**
     * Stored only; visible stars change at the next repaint through setRating or a tap.
     */
    public void setStarEmptyDrawable(Drawable drawable)
    {
        this.starEmptyDrawable = drawable;
    }

    /**
     * Stored only, like the empty drawable; it shows at the next repaint.
     */
    public void setStarFillDrawable(Drawable drawable)
    {
        this.starFillDrawable = drawable;
    }

    /**
     * Stored only; star views already created keep the size they were laid out with.
     */
    public void setStarImageSize(float imageSize)
    {
        this.starImageSize = imageSize;
    }
}
