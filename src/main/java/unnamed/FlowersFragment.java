/*
 * Loads the artid strings from the asset Flowers.json into a grid of text cells and offers copy,
 * WhatsApp and generic share actions for a tapped cell. onCreateView parses the text returned by
 * readAssetJson into items and gives that list to a TextListAdapter. Tapping a cell opens a
 * titleless dialog, and each of its buttons gets a listener built from the cell's text and the
 * dialog. The actions themselves are static calls on ArtContent.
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

public class FlowersFragment extends Fragment
{
    TextListAdapter adapter;
    /**
     * Holds the parsed artid values; the adapter keeps this same list, so its contents are what
     * the grid draws.
     */
    ArrayList<String> items = new ArrayList<>();

    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.activity_art, container, false);

        gridView = (GridView) rootView.findViewById(R.id.gridView1);

        // Assigns 1 to the static ArtCategory.current on every view creation, the same value
        // ChristmasFragment writes.
        ArtCategory.current = 1;

        // onCreateView can run more than once on one fragment instance; without the clear, a
        // rebuild would list every entry twice.
        items.clear();
        try
        {
            // Expects a top-level object whose artInfo array holds objects with a string artid. A
            // JSONException from malformed text or a missing key stops the loop, and the entries
            // already added stay in items.
            JSONObject obj = new JSONObject(readAssetJson());
            JSONArray m_jArry = obj.getJSONArray("artInfo");

            for (int i = 0; i < m_jArry.length(); i++)
            {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Log.d("Details-->", jo_inside.getString("artid"));
                items.add(jo_inside.getString("artid"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Cells appear in the order the entries occur in the file.
        adapter = new TextListAdapter(getActivity(), items);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new ShareItemClickListener());

        return rootView;
    }


    /**
     * Reads Flowers.json in one pass into a buffer sized by available() and decodes it as UTF-8;
     * an IOException makes it return null.
     */
    public String readAssetJson(){
        String json = null;
        try
        {
            InputStream is = getActivity().getAssets().open("Flowers.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Builds a new dialog on each tap; the listeners below hold the tapped string and that dialog
     * instance.
     */
    class ShareItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            TextView textHolder = view.findViewById(R.id.textView);
            // Takes the string from the tapped cell's textView instead of looking it up in items
            // by position.
            String name = textHolder.getText().toString();
            if(name == null){
                Toast.makeText(getActivity(), "Please select text...",Toast.LENGTH_SHORT).show();
            }
            else {
                final Dialog shareDialog = new Dialog(getActivity());
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                shareDialog.setContentView(R.layout.share_dialog);
                // Besides the close icon, back or a tap outside also dismisses the dialog.
                shareDialog.setCancelable(true);

                ImageView cancel = shareDialog.findViewById(R.id.iv_close);
                ImageView whatsapp = shareDialog.findViewById(R.id.btn_whatsapp);
                ImageView share = shareDialog.findViewById(R.id.btn_share_dialog);
                ImageView copy = shareDialog.findViewById(R.id.btn_copy_dialog);


                copy.setOnClickListener(new CopyClickListener(name,shareDialog));
                whatsapp.setOnClickListener(new WhatsAppClickListener(name,shareDialog));
                // This listener does not close the dialog, while the copy and WhatsApp listeners
                // do.
                share.setOnClickListener(new ShareClickListener(name));
                cancel.setOnClickListener(new DismissClickListener(shareDialog));
                shareDialog.show();
            }
        }

        class CopyClickListener implements View.OnClickListener{
            final String name;
            final Dialog shareDialog;

            CopyClickListener(String name, Dialog shareDialog) {
                this.name = name;
                this.shareDialog = shareDialog;
            }

            @Override
            public void onClick(View v)
            {
                ArtContent.copyToClipboard(getActivity(), name);
                Toast.makeText(getActivity(),"Coppied to clipboard",Toast.LENGTH_SHORT).show();
                shareDialog.dismiss();
            }
        }

        /**
         * Hands the text to ArtContent.shareToWhatsApp, then dismisses the dialog once that call
         * returns.
         */
        class WhatsAppClickListener implements View.OnClickListener{
            final String name;
            final Dialog shareDialog;

            WhatsAppClickListener(String name, Dialog shareDialog) {
                this.name = name;
                this.shareDialog = shareDialog;
            }

            @Override
            public void onClick(View v)
            {
                ArtContent.shareToWhatsApp(getActivity(),name);
                shareDialog.dismiss();
            }
        }

        class ShareClickListener implements View.OnClickListener{
            final String name;

            ShareClickListener(String name) {
                this.name = name;
            }

            @Override
            public void onClick(View v)
            {
                ArtContent.shareText(getActivity(),name);

            }
        }

        /**
         * Closes the dialog without copying or sharing anything.
         */
        class DismissClickListener implements View.OnClickListener{
            final Dialog shareDialog;

            DismissClickListener(Dialog shareDialog) {
                this.shareDialog = shareDialog;
            }

            @Override
            public void onClick(View v)
            {
                shareDialog.dismiss();
            }
        }


    }
}
