/*
 * Screen fragment that shows the replay selector and the podcast selector under a title holding
 * the current list name. onCreate creates fresh ReplaySelector and PodcastSelector objects on
 * MainActivity.oInstance, and onCreateView then links them to this fragment's two LinearLayouts,
 * so onCreate must run first. The most recently constructed fragment is kept in the static
 * oInstance.
 */
package com.tellalix.rtlcontact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionInflater;

import com.tellalix.rtlcontact.databinding.FragmentReplayBinding;

public class ReplayFragment extends Fragment {
    static ReplayFragment oInstance;

    public String m_sPodcastListName = "Dernièrement";

    private FragmentReplayBinding binding;
    public LinearLayout m_oReplaySelectorView = null;
    public LinearLayout m_oPodcastSelectorView = null;

    public ReplayFragment() {
        // Each construction replaces the static instance; the arguments carry an "OpenScreenValue"
        // entry of "replay/dernierement".
        oInstance = this;
        Bundle args = new Bundle();
        args.putString("OpenScreenValue", "replay/dernierement");
        setArguments(args);
    }

    public static ReplayFragment newInstance() {

        return new ReplayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransitionInflater inflater = TransitionInflater.from(requireContext());
        setExitTransition(inflater.inflateTransition(R.transition.fade));
        setEnterTransition(inflater.inflateTransition(R.transition.fade));

        // Each time the fragment is created, new selectors replace any that MainActivity held,
        // along with those selectors' buttons.
        MainActivity.oInstance.m_oReplaySelector = new ReplaySelector(getActivity());
        MainActivity.oInstance.m_oPodcastSelector = new PodcastSelector(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentReplayBinding.inflate(inflater, container, false);
        binding.idReplayDiscoverTitle.setTypeface(MainActivity.ttfGilroyExtraBold);
        binding.idCurrentReplayTitle.setTypeface(MainActivity.ttfGilroyExtraBold);

        m_oReplaySelectorView = binding.idReplaySelectorLayout;
        m_oPodcastSelectorView = binding.idPodcastSelectorLayout;

        // Linking reattaches buttons the selectors already hold to the freshly inflated layouts.
        MainActivity.oInstance.m_oReplaySelector.LinkToView(m_oReplaySelectorView);
        MainActivity.oInstance.m_oPodcastSelector.LinkToView(m_oPodcastSelectorView);

        return binding.getRoot();
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SetPodcastListName(m_sPodcastListName);
    }
    /**
     * Needs binding, so it works only after onCreateView; the name is also stored so that
     * onViewCreated reapplies it when the view is rebuilt.
     */
    public void SetPodcastListName(String sPodcastListName) {
        m_sPodcastListName = sPodcastListName;
        binding.idCurrentReplayTitle.setText(sPodcastListName);
    }
}
