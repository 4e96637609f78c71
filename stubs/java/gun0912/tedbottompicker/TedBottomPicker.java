/*
 * Stand-in for the TedBottomPicker library, which no registry serves: a small dialog that lists
 * the pictures in the device's Pictures folder and hands the chosen one's Uri back.
 */
package gun0912.tedbottompicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.util.Arrays;

public class TedBottomPicker {

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    private final Builder builder;

    private TedBottomPicker(Builder builder) {
        this.builder = builder;
    }

    /**
     * The fragment manager is ignored here, and the list comes only from the public Pictures
     * folder, where the library shows a bottom-sheet fragment of the gallery's images.
     */
    public void show(FragmentManager fragmentManager) {
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        final File[] pictures = found == null ? new File[0] : found;
        Arrays.sort(pictures);
        String[] names = new String[pictures.length];
        for (int i = 0; i < pictures.length; i++) {
            names[i] = pictures[i].getName();
        }
        new AlertDialog.Builder(builder.context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.listener.onImageSelected(Uri.fromFile(pictures[which]));
                    }
                })
                .show();
    }

    public static class Builder {
        private final Context context;
        private OnImageSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public TedBottomPicker create() {
            return new TedBottomPicker(this);
        }
    }
}
