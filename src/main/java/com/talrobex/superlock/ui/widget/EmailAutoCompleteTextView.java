/*
 * Offers address completions while the user types. On every text change the watcher builds a fresh
 * adapter from suggestions, and a threshold of one lets the list drop down from the first
 * character. suggestions splits the input at the first '@': the part before must be non-empty, and
 * the part after, if any, filters the fixed domain list by prefix.
 */
package com.talrobex.superlock.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An e-mail field that suggests the common mail domains for the name typed so far: "jo" offers
 * "jo@gmail.com", ...; "jo@ya" offers "jo@yahoo.com".
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private static final String[] DOMAINS = {"gmail.com", "yahoo.com", "hotmail.com", "outlook.com", "icloud.com", "aol.com"};

    public EmailAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Set before the text's own watcher filters in afterTextChanged, so it filters these.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions(s.toString())));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    static List<String> suggestions(String input) {
        List<String> result = new ArrayList<>();
        // Traces: "jo@" has typed domain "" and gets all six domains; "@ya" has an empty name and
        // gets none.
        int at = input.indexOf('@');
        String name = at < 0 ? input : input.substring(0, at);
        String typedDomain = at < 0 ? "" : input.substring(at + 1);
        // A second '@' leaves the domain part containing '@', which ends the suggestions.
        if (name.isEmpty() || typedDomain.contains("@")) {
            return result;
        }
        for (String domain : DOMAINS) {
            if (domain.startsWith(typedDomain)) {
                result.add(name + "@" + domain);
            }
        }
        return result;
    }
}
