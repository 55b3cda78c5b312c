/*
 * Loads the art entries of the emojiart2.json asset into a grid and offers copy, share and
 * WhatsApp actions for a tapped cell. The raw JSON comes from readAsset; onCreateView pulls the
 * artid field of each artInfo element into artIds, which a TextListAdapter then renders. A tap
 * builds a share dialog and attaches listeners that carry the cell's text and, for the actions
 * that close it, the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmedor.marathhikeyboard_indic.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiArt2Fragment extends Fragment  {
    /**
     * Backing list for the grid adapter; as a field it survives between calls to onCreateView on
     * the same instance.
     */
    ArrayList<String> artIds=new ArrayList<String>();
    GridView gridView;
    TextListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_art, container, false);

        gridView = (GridView)view.findViewById(R.id.gridView1);
        // Sets the shared static ArtCategory.current to 1, the same value the other art fragments
        // in this package write.
        ArtCategory.current=1;
        JSONArray cat;
        JSONObject jsonObject;

        // Emptied before parsing because the field persists across view rebuilds; skipping this
        // would repeat every entry after each rebuild.
        artIds.clear();
        try {
            // For an artInfo array of three objects with artid values X, Y and Z, the loop logs
            // each one and leaves artIds as [X, Y, Z] in that order.
            jsonObject = new JSONObject(readAsset());
            cat=jsonObject.getJSONArray("artInfo");
            for(int i=0;i<cat.length();i++)
            {
                JSONObject ct=cat.getJSONObject(i);
                Log.d("Details-->",ct.getString("artid"));

                artIds.add(ct.getString("artid"));
            }
        } catch (JSONException e) {
            // The exception is only printed: ids added before the failure remain, and the adapter
            // below is still built from them, possibly from an empty list.
            e.printStackTrace();
        }


        adapter=new TextListAdapter(getActivity(),artIds);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareItemClickListener());
        return view;
    }
    /**
     * Reads the emojiart2.json asset into a UTF-8 string; an IOException is printed and turns into
     * a null return. The buffer length is taken from available() and filled with one read.
     */
    public String readAsset()
    {

        String json = null;
        try {
            InputStream is =getActivity().getAssets().open("emojiart2.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;

        }

        return json;
    }

    /**
     * Handles grid taps by opening a share dialog for the tapped cell's text.
     */
    class ShareItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,long id) {

            // Reads the string displayed in the tapped cell's TextView.
            String text = ((TextView) v.findViewById(R.id.textView)).getText().toString();
            if (text == null) {
                Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
                return;
            }

            // A new dialog per tap, with no title bar and the share_dialog layout.
            final Dialog dialog = new Dialog(getActivity());



            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share_dialog);
            // Cancelable: the back key dismisses it too.
            dialog.setCancelable(true);

            final ImageView close=(ImageView)dialog.findViewById(R.id.iv_close);
            ImageView whatsapp = (ImageView) dialog.findViewById(R.id.btn_whatsapp);
            ImageView share = (ImageView) dialog.findViewById(R.id.btn_share_dialog);
            ImageView copy = (ImageView) dialog.findViewById(R.id.btn_copy_dialog);


            copy.setOnClickListener(new CopyClickListener(text,dialog));
            whatsapp.setOnClickListener(new WhatsAppClickListener(text,dialog));
            share.setOnClickListener(new ShareClickListener(text));
            close.setOnClickListener(new DismissClickListener(dialog));

            dialog.show();
        }

        /**
         * Copies the text through ArtContent, shows a confirmation toast and dismisses the dialog,
         * in that order.
         */
        class CopyClickListener implements View.OnClickListener {
            final String text;
            final Dialog dialog;

            CopyClickListener(String theText,Dialog dialog) {
                this.text = theText;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                ArtContent.copyToClipboard(getActivity(), text);
                Toast.makeText(getActivity(), "Coppied to clipboard", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }

        class WhatsAppClickListener implements View.OnClickListener {
            final String text;
            final Dialog dialog;

            WhatsAppClickListener(String theText,Dialog dialog) {
                this.text = theText;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                ArtContent.shareToWhatsApp(getActivity(), text);
                dialog.dismiss();
            }
        }

        /**
         * Holds no dialog reference, so the dialog stays on screen after ArtContent.shareText
         * runs.
         */
        class ShareClickListener implements View.OnClickListener {
            final String text;

            ShareClickListener(String theText) {
                this.text = theText;
            }

            @Override
            public void onClick(View view) {
                ArtContent.shareText(getActivity(), text);
            }
        }
        class DismissClickListener implements View.OnClickListener{
            final Dialog dialog;
            DismissClickListener(Dialog dialog){
                this.dialog=dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        }
    }


}
