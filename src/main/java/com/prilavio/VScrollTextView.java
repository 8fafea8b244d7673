/*
 * Each run, posted on the view's own queue, shows the next line in the colour of the work type at
 * the same index, slides it up from below over half a second and posts itself again two seconds
 * later.
 */
package com.prilavio;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.prilavio.Bean.TypeworkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its lines one after another, every two seconds, each scrolling up in its work type's
 * colour.
 */
public class VScrollTextView extends TextView implements Runnable {
    private List<String> lines = new ArrayList<>();
    private List<TypeworkBean> types = new ArrayList<>();
    private int index;

    public VScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(List<String> lines, List<TypeworkBean> types) {
        this.lines = lines;
        this.types = types;
        index = -1;
    }

    public void startPlay() {
        // Removing pending runs first keeps repeated calls from starting a second, faster cycle.
        removeCallbacks(this);
        run();
    }

    @Override
    public void run() {
        // An empty list stops playback, since nothing is posted again.
        if (lines.isEmpty()) {
            return;
        }
        index = (index + 1) % lines.size();
        setText(lines.get(index));
        setTextColor(Color.parseColor(types.get(index).getColor()));
        TranslateAnimation up = new TranslateAnimation(0, 0, getHeight(), 0);
        up.setDuration(500);
        startAnimation(up);
        postDelayed(this, 2000);
    }
}
