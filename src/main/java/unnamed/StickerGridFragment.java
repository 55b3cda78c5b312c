/*
 * Shows the static ArtContent.stickerItems array in a grid through an EmojiDArrayAdapter and lets
 * the user copy or share a tapped entry. Nothing is read from assets; the array is passed straight
 * to the adapter. A tap opens a titleless dialog whose four buttons get listeners built from the
 * cell's displayed text and that dialog. The copy and share actions are static calls on
 * ArtContent.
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

public class StickerGridFragment extends Fragment
{
    /**
     * Built fresh in every onCreateView over the shared static array.
     */
    EmojiDArrayAdapter adapter;
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.activity_art, container, false);

        gridView = rootView.findViewById(R.id.gridView1);

        // Writes 7 into the static ArtCategory.current whenever the view is created.
        ArtCategory.current = 7;

        adapter = new EmojiDArrayAdapter(getActivity(), ArtContent.stickerItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareItemClickListener());

        return rootView;
    }

    /**
     * Every tap makes a new dialog; the nested listeners capture the tapped text and that one
     * dialog.
     */
    class ShareItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The string is taken from the tapped cell's textView, so it relies on the
            // EmojiDArrayAdapter cell layout having a view with that id.
            TextView textHolder = view.findViewById(R.id.textView);
            String name = textHolder.getText().toString();
            if(name == null){
                Toast.makeText(getActivity(), "Please select text...",Toast.LENGTH_SHORT).show();
            }
            else {
                final Dialog shareDialog = new Dialog(getActivity());
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                shareDialog.setContentView(R.layout.share_dialog);
                // Besides the close icon, back or a tap outside also closes the dialog.
                shareDialog.setCancelable(true);

                ImageView cancel = shareDialog.findViewById(R.id.iv_close);
                ImageView whatsapp = shareDialog.findViewById(R.id.btn_whatsapp);
                ImageView share = shareDialog.findViewById(R.id.btn_share_dialog);
                ImageView copy = shareDialog.findViewById(R.id.btn_copy_dialog);


                copy.setOnClickListener(new CopyClickListener(name,shareDialog));
                whatsapp.setOnClickListener(new WhatsAppClickListener(name,shareDialog));
                // This is the one action that leaves the dialog showing afterwards.
                share.setOnClickListener(new ShareClickListener(name));
                cancel.setOnClickListener(new DismissClickListener(shareDialog));
                shareDialog.show();
            }
        }

        /**
         * Copies the text, confirms with a toast, then closes the dialog.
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
         * Calls ArtContent.shareToWhatsApp with the text and dismisses the dialog after it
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
         * Only closes the dialog.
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
