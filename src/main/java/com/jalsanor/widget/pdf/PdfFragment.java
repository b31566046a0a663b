package com.jalsanor.widget.pdf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.joanzapata.pdfview.PDFView;

import java.io.File;

/** Shows the PDF file whose path it is created with, from its first page. */
public class PdfFragment extends Fragment {

    private static final String ARG_PATH = "path";

    public static PdfFragment newInstance(String path) {
        PdfFragment fragment = new PdfFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PDFView pdfView = new PDFView(inflater.getContext(), null);
        pdfView.fromFile(new File(requireArguments().getString(ARG_PATH))).defaultPage(1).load();
        return pdfView;
    }
}
