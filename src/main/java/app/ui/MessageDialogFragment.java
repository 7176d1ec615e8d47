package app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Settings come in through the constructor, which also keeps them as arguments, so the system can
 * rebuild the dialog with the empty constructor.
 */
@SuppressLint("ValidFragment")
public class MessageDialogFragment extends DialogFragment {

    public int buttonRes;
    public String message;
    public boolean cancelable;
    public String title;

    public MessageDialogFragment() {
    }

    public MessageDialogFragment(int bt, String msg, String ti, boolean cancel)
    {
        buttonRes = bt;
        message = msg;
        title = ti;
        cancelable = cancel;
        Bundle args = new Bundle();
        args.putInt("button", bt);
        args.putString("message", msg);
        args.putString("title", ti);
        args.putBoolean("cancelable", cancel);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        buttonRes = args.getInt("button");
        message = args.getString("message");
        title = args.getString("title");
        cancelable = args.getBoolean("cancelable");

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setCancelable(cancelable)
                .setMessage(message)
                .setPositiveButton(buttonRes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                                       }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
