package com.syterel.com.android.migym.View.Views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.migym.memberme.R;

import java.io.ByteArrayOutputStream;

/**
 * One pager page showing a barcode bitmap with its id underneath.
 */
public class MultipleBarcodeFragment extends Fragment {

    /**
     * Barcode image
     */
    private Bitmap barcodeImage;
    /**
     * Barcode id String
     */
    private String barcodeId;

    private static final String ARGUMENT_BARCODE_PNG = "barcode_png", ARGUMENT_BARCODE_ID = "barcode_id";

    public MultipleBarcodeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the bitmap and id set through the two-argument constructor survive
        // configuration changes. When the framework rebuilds the fragment through the no-argument
        // one, after the app was ended, they are read back from the arguments, which it keeps.
        setRetainInstance(true);
        if (barcodeImage == null) {
            byte[] barcodePng = getArguments().getByteArray(ARGUMENT_BARCODE_PNG);
            barcodeImage = BitmapFactory.decodeByteArray(barcodePng, 0, barcodePng.length);
            barcodeId = getArguments().getString(ARGUMENT_BARCODE_ID);
        }
    }

    public MultipleBarcodeFragment(Bitmap imageUrl, String barcodeID) {
        barcodeImage = imageUrl;
        barcodeId = barcodeID;
        // The barcode is kept as a PNG, which stays small in the saved state.
        ByteArrayOutputStream barcodePng = new ByteArrayOutputStream();
        imageUrl.compress(Bitmap.CompressFormat.PNG, 100, barcodePng);
        Bundle arguments = new Bundle();
        arguments.putByteArray(ARGUMENT_BARCODE_PNG, barcodePng.toByteArray());
        arguments.putString(ARGUMENT_BARCODE_ID, barcodeID);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // No container means the fragment is not being placed in a view, so no view is built.
        if (container == null) {
            return null;
        }
        View v = inflater.inflate(R.layout.activity_multiple_barcode_fragment,
                container, false);
        ImageView mBarCodeImageView = (ImageView) v.findViewById(R.id.image_barcode_view);
        TextView barCodeTextView = (TextView) v.findViewById(R.id.barcode_text);
        mBarCodeImageView.setImageBitmap(barcodeImage);
        barCodeTextView.setText(barcodeId);
        return v;

    }

}
