// Stand-in for QBadgeView (q.rorbin.badgeview), not served by any registry here: a numbered dot drawn over the view it is bound to.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float badgePadding;
    private int badgeNumber;

    public QBadgeView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        badgePadding = 5 * getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(0xFFFFFFFF);
    }

    /** Puts the target and this badge in one FrameLayout at the target's place, the badge on top. */
    public void bindTarget(View target) {
        // bindTarget returns nothing in this stub, while the library's returns the badge so that
        // calls can be chained.
        FrameLayout container = new FrameLayout(getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, params);
        }
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
    }

    public void setBadgePadding(float padding, boolean isDpValue) {
        badgePadding = isDpValue ? padding * getResources().getDisplayMetrics().density : padding;
        invalidate();
    }

    public void setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public int getBadgeBackgroundColor() {
        return backgroundPaint.getColor();
    }

    public void setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** 0 hides the badge. */
    public void setBadgeNumber(int number) {
        badgeNumber = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        // Any nonzero number is drawn in full here. The library instead draws a plain dot for a
        // negative number and, unless exact mode is set, shows "99+" above 99.
        String text = String.valueOf(badgeNumber);
        float radius = Math.max(textPaint.measureText(text), textPaint.getTextSize()) / 2 + badgePadding;
        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float x = horizontal == Gravity.LEFT ? radius : horizontal == Gravity.RIGHT ? getWidth() - radius : getWidth() / 2f;
        float y = vertical == Gravity.TOP ? radius : vertical == Gravity.BOTTOM ? getHeight() - radius : getHeight() / 2f;
        canvas.drawCircle(x, y, radius, backgroundPaint);
        canvas.drawText(text, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
