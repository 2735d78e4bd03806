/*
 * Adds a sticker pack to WhatsApp or WhatsApp Business by sending an ENABLE_STICKER_PACK intent.
 * Before sending, it checks which of the two apps is installed and which already has the pack.
 * Every launch uses request code 200, which onActivityResult matches. A cancelled result with no
 * data opens UpdateWhatsAppDialog, whose second button opens the Play Store page for whichever
 * WhatsApp variant is installed.
 */
package app.sticker;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentHostCallback;

import com.brandloftapps.sandjourney.R;

import core.util.PackageChecks;

public abstract class AddStickerPackActivity extends StickerBaseActivity {

    public void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        try {
            // If neither package is installed, there is no app to receive the intent, so it stops
            // after showing the update prompt.
            if (!PackageChecks.isPackageInstalled("com.whatsapp", getPackageManager()) && !PackageChecks.isPackageInstalled("com.whatsapp.w4b", getPackageManager())) {
                Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                return;
            }
            // Both flags are needed because the branches below pick the target from the
            // combination of the two.
            boolean regular = PackageChecks.isStickerPackAdded(this, identifier, "com.whatsapp");
            boolean business = PackageChecks.isStickerPackAdded(this, identifier, "com.whatsapp.w4b");
            // When neither app has the pack, a chooser lets the user pick which installed app
            // receives it.
            if (!regular && !business) {
                Intent intent = createEnableStickerPackIntent(identifier, stickerPackName);
                try {
                    // Request code 200 is the value that onActivityResult filters on.
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.add_to_whatsapp)), 200);
                    return;
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // For example, if regular WhatsApp already has the pack and Business does not, this
            // test fails and the next one sends the pack to "com.whatsapp.w4b".
            if (!regular) {
                sendStickerPackToApp(identifier, stickerPackName, "com.whatsapp");
            } else if (!business) {
                sendStickerPackToApp(identifier, stickerPackName, "com.whatsapp.w4b");
            } else {
                // Reached only when both apps already report the pack as added.
                Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("AddStickerPackActivity", "error adding sticker pack to WhatsApp", e);
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets a fixed package so the intent goes straight to one app with no chooser, and reports its
     * result under the same request code 200.
     */
    public final void sendStickerPackToApp(String identifier, String stickerPackName, String packageName) {
        Intent mainIntent = this.createEnableStickerPackIntent(identifier, stickerPackName);
        mainIntent.setPackage(packageName);
        try {
            this.startActivityForResult(mainIntent, 200);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes are left to the superclass call above.
        if (requestCode == 200) {
            // A RESULT_OK result needs no handling here. A cancel that carries data is only logged
            // when it has a "validation_error" extra, while a cancel with null data shows the
            // update dialog.
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    String validationError = data.getStringExtra("validation_error");
                    if (validationError != null) {
                        Log.e("AddStickerPackActivity", "Validation failed:" + validationError);
                    }
                } else {
                    UpdateWhatsAppDialog dialog = new UpdateWhatsAppDialog();
                    dialog.show(this.getSupportFragmentManager(), "sticker_pack_not_added");
                }
            }
        }
    }

    /**
     * Shared by both launch paths. The extras carry the pack id, the content-provider authority
     * the receiving app is given and the display name.
     */
    public final Intent createEnableStickerPackIntent(String identifier, String stickerPackName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", "com.brandloftapps.sandjourney.stickercontentprovider");
        intent.putExtra("sticker_pack_name", stickerPackName);
        return intent;
    }

    /**
     * Offers two buttons: OK just closes the dialog, and the other opens the Play Store through
     * onPlayLinkClicked.
     */
    public static final class UpdateWhatsAppDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            // The message, cancelable flag and buttons are written straight into the builder's params.
            builder.P.mMessage = builder.P.mContext.getText(R.string.add_pack_fail_prompt_update_whatsapp);
            builder.P.mCancelable = true;
            builder.P.mPositiveButtonText = builder.P.mContext.getText(android.R.string.ok);
            builder.P.mPositiveButtonListener = (dialog, id) -> this.dismiss();
            builder.P.mNegativeButtonText = builder.P.mContext.getText(R.string.add_pack_fail_prompt_update_play_link);
            builder.P.mNegativeButtonListener = this::onPlayLinkClicked;

            return builder.create();
        }

        /**
         * Picks the link from which apps are installed. With both installed it opens the developer
         * page, with one it opens that app's page, and with neither it returns without opening
         * anything. It also does nothing if the fragment is no longer attached to an activity.
         */
        public void onPlayLinkClicked(DialogInterface dialog, int id) {
            if (this.getActivity() != null) {
                String link;
                PackageManager pm = this.getActivity().getPackageManager();
                boolean isWhatsAppInstalled = PackageChecks.isPackageInstalled("com.whatsapp", pm);
                boolean isWhatsAppSmbInstalled = PackageChecks.isPackageInstalled("com.whatsapp.w4b", pm);

                if (isWhatsAppInstalled && isWhatsAppSmbInstalled) {
                    link = "https://play.google.com/store/apps/developer?id=WhatsApp+Inc.";
                } else if (isWhatsAppInstalled) {
                    link = "http://play.google.com/store/apps/details?id=com.whatsapp";
                } else if (isWhatsAppSmbInstalled) {
                    link = "http://play.google.com/store/apps/details?id=com.whatsapp.w4b";
                } else {
                    return;
                }
                openPlayStoreLink(link);
            }
        }

        /**
         * Binding the intent to "com.android.vending" restricts it to the Play Store app, so
         * ActivityNotFoundException means that app is missing.
         */
        public final void openPlayStoreLink(String link) {
            Intent openLinkIntent = new Intent(Intent.ACTION_VIEW);
            openLinkIntent.setData(Uri.parse(link));
            openLinkIntent.setPackage("com.android.vending");

            try {
                // If the fragment is detached, the IllegalStateException thrown here is not caught
                // by the catch below, which handles only ActivityNotFoundException.
                FragmentHostCallback host = this.mHost;
                if (host == null) {
                    throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                }
                // Request code -1 starts the activity without expecting a result back.
                host.onStartActivityFromFragment(this, openLinkIntent, -1, null);
            } catch (ActivityNotFoundException ignored) {
                Toast.makeText(this.getActivity(), R.string.cannot_find_play_store, Toast.LENGTH_LONG).show();
            }
        }
    }
}
