/*
 * Fills a grid with the built-in ArtContent.foodItems followed by the artid strings read from the
 * asset Food.json, and lets the user copy or share a tapped entry. onCreateView parses the asset
 * into items, merges it behind the built-ins in a new list, and gives that list to an
 * EmojiListAdapter. A tap opens a dialog whose buttons carry listeners bound to the cell's text
 * and the dialog. The copy and share actions are static calls on ArtContent.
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
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodFragment extends Fragment
{
    EmojiListAdapter adapter;
    ArrayList<String> items = new ArrayList<>();

    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.activity_art, container, false);

        gridView = rootView.findViewById(R.id.gridView1);

        // Stores 5 in the static ArtCategory.current each time the view is built.
        ArtCategory.current = 5;

        // Keeps a rebuilt view from getting every asset entry appended a second time, since the
        // field survives across onCreateView calls.
        items.clear();
        try
        {
            // The asset needs an artInfo array of objects with a string artid. A JSONException
            // stops parsing, and the entries read so far still get shown after the built-ins.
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

        // built-in items first, then the ones loaded from the asset file
        ArrayList<String> list = new ArrayList<>(Arrays.asList(ArtContent.foodItems));

        // For example, with 3 built-in entries and 2 artid values the grid has 5 cells, and the
        // first asset entry sits at position 3.
        for(int i = 0;i < items.size();i++){
            list.add(items.get(i));
        }
        // The adapter gets the merged copy, so items itself holds only the asset entries and is
        // not what the grid reads.
        adapter = new EmojiListAdapter(getActivity(), list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareItemClickListener());

        return rootView;
    }

    /**
     * Returns Food.json decoded as UTF-8 after one read into a buffer sized from available(), or
     * null if an IOException occurs.
     */
    public String readAssetJson(){
        String json = null;
        try
        {
            InputStream is = getActivity().getAssets().open("Food.json");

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
     * Creates a new dialog per tap; each button listener keeps the tapped text and this dialog.
     */
    class ShareItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Reads the displayed string from the cell's textView, so the cell layout used by
            // EmojiListAdapter must contain a view with that id.
            TextView textHolder = view.findViewById(R.id.textView);
            String name = textHolder.getText().toString();
            if(name == null){
                Toast.makeText(getActivity(), "Please select text...",Toast.LENGTH_SHORT).show();
            }
            else {
                final Dialog shareDialog = new Dialog(getActivity());
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                shareDialog.setContentView(R.layout.share_dialog);
                shareDialog.setCancelable(true);

                ImageView cancel = shareDialog.findViewById(R.id.iv_close);
                ImageView whatsapp = shareDialog.findViewById(R.id.btn_whatsapp);
                ImageView share = shareDialog.findViewById(R.id.btn_share_dialog);
                ImageView copy = shareDialog.findViewById(R.id.btn_copy_dialog);


                copy.setOnClickListener(new CopyClickListener(name,shareDialog));
                whatsapp.setOnClickListener(new WhatsAppClickListener(name,shareDialog));
                // Sharing keeps the dialog open; the copy and WhatsApp buttons dismiss it.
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
                // Copies the text, shows a toast, then dismisses the dialog.
                ArtContent.copyToClipboard(getActivity(), name);
                Toast.makeText(getActivity(),"Coppied to clipboard",Toast.LENGTH_SHORT).show();
                shareDialog.dismiss();
            }
        }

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
