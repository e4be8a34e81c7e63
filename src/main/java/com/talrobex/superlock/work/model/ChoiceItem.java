package com.talrobex.superlock.work.model;

/**
 * One choice of a single-choice dialog.
 */
public class ChoiceItem {
    public String name;
    public int value;
    public boolean selected;
}
