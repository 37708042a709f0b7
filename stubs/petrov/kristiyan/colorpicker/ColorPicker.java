// Replacement for petrov.kristiyan.colorpicker.ColorPicker, which no registry here serves: a dialog
// of colour swatches in a grid, written from the app's own calls. A tap selects a swatch; each
// listener button is called with the selected position and colour (-1 and 0 when none is selected).
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ColorPicker {

    public interface OnButtonListener {
        void onClick(View v, int position, int color);
    }

    private final Activity activity;
    private final ArrayList<Integer> colors = new ArrayList<>();
    private final ArrayList<View> swatches = new ArrayList<>();
    private final LinearLayout buttons;
    private int columns = 5;
    private boolean round;
    private int position = -1;
    private int defaultColor;
    private String title;
    private final int[] titlePadding = new int[4];
    private AlertDialog dialog;

    public ColorPicker(Activity activity) {
        this.activity = activity;
        buttons = new LinearLayout(activity);
    }

    public ColorPicker setColors(ArrayList<String> colors) {
        for (String color : colors) {
            this.colors.add(Color.parseColor(color));
        }
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        this.round = round;
        return this;
    }

    public ColorPicker setDefaultColorButton(int color) {
        defaultColor = color;
        return this;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPicker setTitlePadding(int left, int top, int right, int bottom) {
        titlePadding[0] = left;
        titlePadding[1] = top;
        titlePadding[2] = right;
        titlePadding[3] = bottom;
        return this;
    }

    /** This replacement has no buttons of its own: only those added with addListenerButton. */
    public ColorPicker disableDefaultButtons(boolean disable) {
        // The argument is ignored, so passing false still gives no default buttons, whereas the
        // library shows its own default buttons unless this is called with true.
        return this;
    }

    public ColorPicker addListenerButton(String text, OnButtonListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> listener.onClick(v, position, position < 0 ? 0 : colors.get(position)));
        buttons.addView(button);
        return this;
    }

    public void show() {
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(columns);
        for (int i = 0; i < colors.size(); i++) {
            final int index = i;
            View swatch = new View(activity);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(v -> select(index));
            swatches.add(swatch);
            grid.addView(swatch);
        }
        select(colors.indexOf(defaultColor));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setPadding(titlePadding[0], titlePadding[1], titlePadding[2], titlePadding[3]);
        content.addView(titleView);
        content.addView(grid);
        content.addView(buttons);
        dialog = new AlertDialog.Builder(activity).setView(content).create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Draws every swatch in its colour; the selected one gets a dark ring. */
    private void select(int index) {
        position = index;
        for (int i = 0; i < swatches.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(colors.get(i));
            if (i == index) {
                shape.setStroke(swatches.get(i).getLayoutParams().width / 10, Color.DKGRAY);
            }
            swatches.get(i).setBackground(shape);
        }
    }
}
