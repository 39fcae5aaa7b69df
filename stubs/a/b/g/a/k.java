// Stand-in for the app's shrunk support-library alert dialog, which no registry serves: only the
// Builder members that MainActivity calls, handed on to android.app.AlertDialog.Builder.
package a.b.g.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class k {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder b(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public void c() {
            builder.show();
        }
    }
}
