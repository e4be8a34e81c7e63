/*
 * Callback that receives the new star count after a user taps a star.
 */
package com.talrobex.superlock.cleaner.ui.widget.ratingbar;

public interface OnRatingListener
{
    void onRatingChanged(int rating);
}
