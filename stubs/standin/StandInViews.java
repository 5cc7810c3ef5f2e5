package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in helper shared by the two ad SDK stand-ins in stubs/ (not part of either SDK): the
 * views their ads draw, the dialog that full-screen ads show in, and the posting of answers on
 * the main thread, as the real SDKs answer.
 */
public final class StandInViews {
    /**
     * How long a stand-in video plays, on the main looper's clock.
     */
    private static final long VIDEO_MS = 15000;

    private StandInViews() {
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /**
     * Draws an ad into view: its text, and a close control (tag "close") when onClose is given. A
     * click on the view is onClick, its attach to a window onExpose; null leaves either out.
     */
    public static <T extends FrameLayout> T fill(T view, String text, Runnable onExpose, final Runnable onClick,
            final Runnable onClose) {
        TextView textView = new TextView(view.getContext());
        textView.setText(text);
        view.addView(textView);
        if (onClose != null) {
            view.addView(control(view, "×", "close", onClose),
                    new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        if (onClick != null) {
            view.setOnClickListener(v -> onClick.run());
        }
        if (onExpose != null) {
            onAttach(view, onExpose);
        }
        return view;
    }

    /**
     * A control of the ad, found by its tag, that runs onClick.
     */
    public static TextView control(FrameLayout ad, String text, String tag, final Runnable onClick) {
        TextView control = new TextView(ad.getContext());
        control.setText(text);
        control.setTag(tag);
        control.setOnClickListener(v -> onClick.run());
        return control;
    }

    public static void onAttach(View view, final Runnable runnable) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                runnable.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Binds a self-rendered ad to the app's views: the container on screen is its exposure, a click
     * on a click view its click.
     */
    public static void bind(ViewGroup container, List<View> clickViews, Runnable onExpose, final Runnable onClick) {
        onAttach(container, onExpose);
        if (container.isAttachedToWindow()) {
            post(onExpose);
        }
        for (View view : clickViews) {
            view.setOnClickListener(v -> onClick.run());
        }
    }

    /**
     * Shows a full-screen ad in a dialog on the activity; its close control or any dismissal ends
     * it with onDismiss.
     */
    public static Dialog showInDialog(Activity activity, FrameLayout view, final Runnable onDismiss) {
        final Dialog dialog = new Dialog(activity);
        view.addView(control(view, "×", "close", dialog::dismiss),
                new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog.setContentView(view);
        dialog.setOnDismissListener((DialogInterface d) -> onDismiss.run());
        dialog.show();
        return dialog;
    }

    /**
     * Plays a video ad in a dialog: onShow when it is on screen, onBarClick on its download bar
     * (tag "bar"), onComplete after VIDEO_MS unless it was closed before, onClose when closed.
     */
    public static void playVideo(Activity activity, String text, Runnable onShow, Runnable onBarClick,
            final Runnable onComplete, Runnable onClose) {
        final FrameLayout view = fill(new FrameLayout(activity), text, onShow, null, null);
        if (onBarClick != null) {
            view.addView(control(view, "下载", "bar", onBarClick),
                    new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        }
        final Dialog dialog = showInDialog(activity, view, onClose);
        postDelayed(() -> {
            if (dialog.isShowing()) {
                onComplete.run();
            }
        }, VIDEO_MS);
    }
}
