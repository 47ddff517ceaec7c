package cn.com.selnofen.oeota.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.databinding.FragmentPrivacyBinding;

/**
 * An information page (privacy, tele-service, user agreement, user manual, feedback, teaching
 * video): the company server's page of that name in a WebView, with a back button.
 */
public class WebPageFragment extends Fragment {
    static final String PAGE = "page";

    public static WebPageFragment newInstance(String page) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString(PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPrivacyBinding binding = FragmentPrivacyBinding.inflate(inflater, container, false);
        binding.btnBack.setOnClickListener(v -> ((MainActivity) requireActivity()).goBack());
        binding.web.setWebViewClient(new WebViewClient());
        binding.web.loadUrl(getString(R.string.server_url) + "page/" + requireArguments().getString(PAGE));
        return binding.getRoot();
    }
}
