/*
 * Shared by the stand-in ad networks' banner views (not a network's class): the ad services are not
 * rebuilt, so a banner view shows as a plain solid block, at least the size that the adapter asks
 * for, in dp (a width of 0 or less sets no width: the view takes the one its parent gives), with a
 * word on it: a blue "Banner", or a purple "Rectangle" for a medium rectangle.
 */
package standin.ads;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class BannerBlock {
    private static final int RECTANGLE_HEIGHT = 250;

    private BannerBlock() {
    }

    public static void show(FrameLayout view, int widthDp, int heightDp) {
        float density = view.getResources().getDisplayMetrics().density;
        boolean rectangle = heightDp >= RECTANGLE_HEIGHT;
        view.setMinimumWidth(Math.round(Math.max(widthDp, 0) * density));
        view.setMinimumHeight(Math.round(heightDp * density));
        view.setBackgroundColor(rectangle ? 0xFF6A1B9A : 0xFF1565C0);
        TextView word = new TextView(view.getContext());
        word.setText(rectangle ? "Rectangle" : "Banner");
        word.setTextColor(Color.WHITE);
        view.addView(word, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
