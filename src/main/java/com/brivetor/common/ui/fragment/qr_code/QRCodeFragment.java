/*
 * Turns typed text into a QR code image with a logo. Once the layout is inflated, bindViews looks
 * up the input, button and image views and attaches a click handler. The handler reads the text,
 * builds the bitmap through QRCodeUtil and shows it in the image view.
 */
package com.brivetor.common.ui.fragment.qr_code;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.util.QRCodeUtil;

public class QRCodeFragment extends BaseFragment {
    EditText inputEdit;
    Button generateButton;
    ImageView qrImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = null;
        // With no parent container, nothing is inflated and null is returned. In that case
        // setupViews never runs and the view fields stay null.
        if (container == null) {
            return rootView;
        }
        this.rootView = inflater.inflate(R.layout.fragment_qr_code, container, false);
        setupViews();
        return this.rootView;
    }

    public void setupViews() {
        bindViews();
    }

    private void bindViews() {
        inputEdit = (EditText) rootView.findViewById(R.id.et_string);
        generateButton = (Button) rootView.findViewById(R.id.bt_generate_rq_code);
        qrImageView = (ImageView) rootView.findViewById(R.id.iv_qr_code);

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEdit.getText().toString().trim();
                // Empty or whitespace-only input falls back to a fixed default address, so a click
                // always has text to encode.
                String qrString = TextUtils.isEmpty(text) ? "http://www.tvapp.example" : text;
                int qrSize = (int) getResources().getDimension(R.dimen.px400);
                // The logo is decoded from resources on every click. It is passed to createQRCode
                // together with the px400 size and the factor 0.2f, and the returned bitmap
                // replaces the image view's content.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_daoran);
                Bitmap qrBitmap = QRCodeUtil.createQRCode(qrString, qrSize, bitmap, 0.2f);
                qrImageView.setImageBitmap(qrBitmap);
            }
        });
    }

}
