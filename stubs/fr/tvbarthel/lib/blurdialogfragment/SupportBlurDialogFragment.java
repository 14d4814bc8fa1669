// Stand-in for fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment (BlurDialogFragment), which is not
// served here: dims behind the dialog and uses a downscaled snapshot of the activity as the window background.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public class SupportBlurDialogFragment extends DialogFragment {

    protected float getDownScaleFactor() {
        return 4f;
    }

    protected boolean isDimmingEnable() {
        return false;
    }

    // After onStart, so it wins over a background set there by subclasses.
    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null || getActivity() == null) return;
        if (isDimmingEnable()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        }
        View decor = getActivity().getWindow().getDecorView();
        float factor = Math.max(1f, getDownScaleFactor());
        int width = (int) (decor.getWidth() / factor);
        int height = (int) (decor.getHeight() / factor);
        if (width <= 0 || height <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / factor, 1f / factor);
        decor.draw(canvas);
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }
}
