package com.syterel.com.android.migym.View.Views;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.migym.memberme.R;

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

    public MultipleBarcodeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the bitmap and id set through the two-argument constructor survive
        // configuration changes. The framework rebuilds fragments only through the no-argument
        // one.
        setRetainInstance(true);
    }

    public MultipleBarcodeFragment(Bitmap imageUrl, String barcodeID) {
        barcodeImage = imageUrl;
        barcodeId = barcodeID;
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
