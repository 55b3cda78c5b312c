/*
 * Displays the static ArtContent.symbolItems array in a grid via an EmojiBArrayAdapter and offers
 * copy, WhatsApp and share actions for a tapped cell. No asset is parsed; the array goes straight
 * into the adapter. A tap opens a dialog, and each of its buttons gets a listener holding the
 * cell's displayed text and that dialog. The actions run through static helpers on ArtContent.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class SymbolGridFragment extends Fragment
{
    /**
     * Recreated in each onCreateView over the same static array.
     */
    EmojiBArrayAdapter adapter;
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.activity_art, container, false);

        gridView = rootView.findViewById(R.id.gridView1);

        // Stores 6 in the static ArtCategory.current each time the view is built.
        ArtCategory.current = 6;

        adapter = new EmojiBArrayAdapter(getActivity(), ArtContent.symbolItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareItemClickListener());

        return rootView;
    }

    /**
     * Builds a new dialog per tap; its button listeners hold the tapped string and that dialog
     * instance.
     */
    class ShareItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Reads the text shown in the cell's textView, which the EmojiBArrayAdapter cell
            // layout must provide.
            TextView textHolder = view.findViewById(R.id.textView);
            String name = textHolder.getText().toString();
            if(name == null){
                Toast.makeText(getActivity(), "Please select text...",Toast.LENGTH_SHORT).show();
            }
            else {
                final Dialog shareDialog = new Dialog(getActivity());
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                shareDialog.setContentView(R.layout.share_dialog);
                // Back or an outside tap closes the dialog too, not only the close icon.
                shareDialog.setCancelable(true);

                ImageView cancel = shareDialog.findViewById(R.id.iv_close);
                ImageView whatsapp = shareDialog.findViewById(R.id.btn_whatsapp);
                ImageView share = shareDialog.findViewById(R.id.btn_share_dialog);
                ImageView copy = shareDialog.findViewById(R.id.btn_copy_dialog);


                copy.setOnClickListener(new CopyClickListener(name,shareDialog));
                whatsapp.setOnClickListener(new WhatsAppClickListener(name,shareDialog));
                // Share does not dismiss the dialog; copy and WhatsApp do.
                share.setOnClickListener(new ShareClickListener(name));
                cancel.setOnClickListener(new DismissClickListener(shareDialog));
                shareDialog.show();
            }
        }

        /**
         * Copies the text to the clipboard, shows a toast, then dismisses the dialog.
         */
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
         * Passes the text to ArtContent.shareToWhatsApp, then closes the dialog.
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
         * Dismisses the dialog without any other action.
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
