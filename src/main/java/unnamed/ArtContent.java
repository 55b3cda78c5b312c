/*
 * Holds fixed text-art strings grouped by kind and three ways to pass a chosen string on: the
 * clipboard, a WhatsApp send or the system share chooser. It also has an asset reader that returns
 * a whole file as text.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * The built-in text arts and the copy / WhatsApp / share calls of the share dialog.
 */
public class ArtContent {

    public static String[] symbolItems = {"★彡", "♥‿♥", "☾⋆｡°✩", "✿◕‿◕✿", "♪♫♬", "☆ﾟ.*･｡ﾟ", "⚡☂☀", "✌(◕‿-)✌"};

    public static String[] stickerItems = {"(づ｡◕‿‿◕｡)づ", "ʕ•ᴥ•ʔ", "(ᵔᴥᵔ)", "(=^･ω･^=)", "(•‿•)", "(ノ◕ヮ◕)ノ*:･ﾟ✧"};

    public static String[] foodItems = {"🍕🍔🍟", "🍰☕", "🍎🍌🍇"};

    public static String[] emojiArtsG = {"👍👍👍", "✌️😎✌️", "👏👏", "🙏", "👋😊", "🤝"};

    public static String[] textItems = {"Have a nice day", "Stay happy :)", "Keep smiling", "Good vibes only", "Miss you"};

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the primary clip held. The label is the clip's description, not the
        // copied text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text art", text));
    }

    public static void shareToWhatsApp(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage limits the send to that one app, so no chooser appears. When the app isn't
        // installed, startActivity throws and a toast is shown instead.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lists only apps that accept text/plain sends.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The whole asset as UTF-8, or null if it cannot be read (as the art fragments' readAsset).
     */
    static String readAsset(Context context, String name) {
        try {
            InputStream is = context.getAssets().open(name);
            // The buffer is sized from available(), filled by one read and decoded as UTF-8. A
            // failing open or read is logged and gives null, so callers must check for null.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
