/*
 * Shows one list row per ad platform name and colors each row by whether one of that name's keys
 * has a ready loaded ad. newInstance packs an ad type and two parallel lists (names and keys) into
 * the arguments. onCreate picks the name list for the type and groups the keys under their names
 * in tokensByUnion, and onCreateView builds the list and its adapter. A tap on a row's play area
 * puts an event listener on the loaded ad, which forwards each event with the row's name to the
 * AdUnionListener from setListener, then asks the ad to show. refresh works only after
 * onCreateView, because the adapter is created there.
 */
package com.up.ads.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.up.ads.helper.AdRewardHelper;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.AdEventListener;
import com.up.ads.loader.AdLoadManager;
import com.up.ads.uff3f.identifier.ThreadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class UPAdUnionDebugFragment extends Fragment {
    /**
     * May stay null; every forwarded event checks it first, so events are dropped until
     * setListener is called.
     */
    private AdUnionListener listener;
    /**
     * Created in onCreateView; calling refresh before that throws a NullPointerException.
     */
    private AdUnionAdapter adapter;

    /* Ad Union 名字序列*/
    private ArrayList<String> unionNames;
    /* Ad Union 的 页面位置集合*/
    private HashMap<String, HashSet<String>> tokensByUnion;

    /**
     * Fragments are recreated through a public no-argument constructor, so all input travels in
     * the arguments Bundle instead.
     */
    public UPAdUnionDebugFragment()
    {
    }

    public void setListener(AdUnionListener listener) {
        this.listener = listener;
    }
    /**
     * Entry i of unionNameOrder and entry i of unionTokenOrder describe one placement; initUnions
     * reads both by the same index, so the key list must be at least as long as the name list.
     */
    public static UPAdUnionDebugFragment newInstance(int adType, ArrayList<String> unionNameOrder, ArrayList<String> unionTokenOrder) {
        UPAdUnionDebugFragment fragment = new UPAdUnionDebugFragment();

        Bundle args = new Bundle();
        args.putInt("ad_type", adType);
        args.putStringArrayList("ad_union_list", unionNameOrder);
        args.putStringArrayList("ad_token_list", unionTokenOrder);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so unionNames and tokensByUnion are filled before the adapter
        // first reads them.
        initUnions();
    }

    private void initUnions() {
        // Only types 1 and 2 are handled; any other value leaves unionNames null.
        int type = getArguments().getInt("ad_type");
        if(type == 1)
            unionNames = DebugAdUnits.getUnionNamesOfType1();
        if(type == 2)
            unionNames = DebugAdUnits.getUnionNamesOfType2();

        // A map that already exists is kept, so running initUnions again adds keys to it instead
        // of starting over.
        if(tokensByUnion == null) {
            tokensByUnion = new HashMap<>();
        }

        ArrayList<String> unionNameOrder = getArguments().getStringArrayList("ad_union_list");
        ArrayList<String> unionTokenOrder = getArguments().getStringArrayList("ad_token_list");

        // Example: names [A, B, A] with keys [k1, k2, k3] give A→{k1, k3} and B→{k2}; a repeated
        // key under one name collapses in the set. Names stored here but missing from unionNames
        // are never shown.
        for(int i=0; i<unionNameOrder.size(); i++) {
            String name = unionNameOrder.get(i);
            HashSet<String> set = tokensByUnion.get(name);
            if(set == null)
                set = new HashSet<>();
            set.add(unionTokenOrder.get(i));

            tokensByUnion.put(name, set);
        }
    }

    /**
     * Rebinds every row, so each one re-reads load state and re-freezes the key its play area will
     * use.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code rather than inflated, with a vertical linear layout.
        final RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new AdUnionAdapter();
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    /**
     * Each callback is tagged with the name of the row whose ad raised it; onAdOpenFail also
     * passes the ad's message.
     */
    public interface AdUnionListener {
        public void onAdOpened(String adUnion);
        public void onAdClosed(String adUnion);
        public void onAdClicked(String adUnion);
        public void onAdLoaded(String adUnion);
        public void onAdOpenFail(String adUnion, String message);
    }

    /**
     * Position i shows unionNames.get(i).
     */
    class AdUnionAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public AdUnionViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflates the layout named ad_item_debug_ad_union, found through
            // ThreadHelper.getIdentifier; attach is false so that RecyclerView adds the row
            // itself.
            return new AdUnionViewHolder(LayoutInflater.from(getContext()) .inflate(ThreadHelper.getIdentifier(getContext(),"layout","ad_item_debug_ad_union"), parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AdUnionViewHolder) holder, position);
        }

        public void bindHolder(AdUnionViewHolder holder, int position) {
            // The no-keys branch and the validity check change only the icon and the play area,
            // not the colors, so a reused holder could keep another row's colors; this keeps each
            // holder on one row.
            holder.setIsRecyclable(false);

            final String unionName = unionNames.get(position);
            holder.nameView.setText(unionName);
            // The version text comes from AdRewardHelper.getVersionName for this row's name.
            String version = AdRewardHelper.getVersionName(getContext(), unionName);
            holder.versionView.setText(version);

            boolean adLoaded = false;
            String token = "";

            // Three outcomes: a ready ad for one of the keys (green, approved icon, play shown),
            // keys but none ready (gray, warning icon, play hidden), or no keys at all (unlink
            // icon, play hidden).
            if(tokensByUnion.containsKey(unionName)) {
                HashSet<String> tokens = tokensByUnion.get(unionName);
                /* 检查这个 Ad Union 是否已下载*/
                for(final String t : tokens) {
                    // The first key whose loaded ad exists and reports isReady wins. HashSet
                    // iteration order is not fixed, so which key is picked when several are ready
                    // can vary; if none is ready, adLoaded ends false.
                    final AbstractAdAdapter adAdapter = AdLoadManager.getInstance().getLoadedAd(t);
                    adLoaded = adAdapter != null && adAdapter.isReady();
                    if(adLoaded) {
                        token = t;
                        break;
                    }
                }

                /* 根据“已下载”与否，设置对应的图标与样式*/
                if(adLoaded) {
                    holder.playLayout.setVisibility(View.VISIBLE);
                    holder.unionLayout.setBackgroundColor(getResources().getColor(ThreadHelper.getIdentifier(getContext(), "color","debug_color_green")));
                    holder.stateIcon.setImageResource(ThreadHelper.getIdentifier(getContext(), "drawable","ad_icon_approved"));
                    holder.nameView.setTextColor(getResources().getColor(ThreadHelper.getIdentifier(getContext(),"color","debug_text_color_white")));
                    holder.versionView.setTextColor(getResources().getColor(ThreadHelper.getIdentifier(getContext(),"color","debug_text_color_light")));
                }
                else {
                    holder.playLayout.setVisibility(View.GONE);
                    holder.unionLayout.setBackgroundColor(getResources().getColor(ThreadHelper.getIdentifier(getContext(), "color","debug_color_gray")));
                    holder.stateIcon.setImageResource(ThreadHelper.getIdentifier(getContext(), "drawable","ad_icon_warning"));
                    holder.nameView.setTextColor(getResources().getColor(ThreadHelper.getIdentifier(getContext(),"color","debug_text_color_dark")));
                    holder.versionView.setTextColor(getResources().getColor(ThreadHelper.getIdentifier(getContext(),"color","debug_text_color_gray")));
                }
            }
            else {
                /* 这个Ad Union 没有申请位置*/
                holder.stateIcon.setImageResource(ThreadHelper.getIdentifier(getContext(), "drawable","ad_icon_play_unlink"));
                holder.playLayout.setVisibility(View.GONE);
            }

            // Runs last, so an invalid name always shows the error icon with play hidden. The
            // colors set above are left unchanged.
            if(!AdRewardHelper.isValid(unionName)) {
                holder.stateIcon.setImageResource(ThreadHelper.getIdentifier(getContext(), "drawable","ad_icon_error"));
                holder.playLayout.setVisibility(View.GONE);
            }

            // These are frozen at bind time. A click acts on the state from the last bind until
            // refresh() rebinds the row.
            // A tap on a row whose ad has since left the loaded ads is answered as not loaded.
            final boolean isLoaded = adLoaded;
            final String _token = token;
            holder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad is fetched again by the frozen key at tap time instead of reusing the
                    // object found during bind.
                    final AbstractAdAdapter ad = isLoaded ? AdLoadManager.getInstance().getLoadedAd(_token) : null;
                    if(ad != null) {

                        // listener is read when each event fires, not when the tap happens, so a
                        // later setListener still receives this ad's events.
                        ad.setConfig(new AdEventListener() {
                            @Override
                            public void onAdOpened() {
                                if(listener != null)
                                    listener.onAdOpened(unionName);
                            }

                            @Override
                            public void onAdClosed() {
                                if(listener != null)
                                    listener.onAdClosed(unionName);
                            }

                            @Override
                            public void onAdClicked() {
                                if(listener != null)
                                    listener.onAdClicked(unionName);
                            }

                            @Override
                            public void onAdLoaded() {
                                if(listener != null)
                                    listener.onAdLoaded(unionName);
                            }

                            @Override
                            public void onAdOpenFail(String message) {
                                if(listener != null)
                                    listener.onAdOpenFail(unionName, message);
                            }
                        });

                        // show is handed to ThreadHelper.runOnMain. Any Throwable from it becomes
                        // a toast, but only while the fragment still has an activity.
                        ThreadHelper.runOnMain(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       try {
                                                           ad.show();
                                                       }
                                                       catch (Throwable e) {
                                                           if(getActivity() != null)
                                                               Toast.makeText(getActivity(), "广告播放时发生错误", Toast.LENGTH_SHORT).show();
                                                       }
                                                   }
                                               }
                        );
                    }
                    else {
                        //否则，给予提示
                        if(getActivity() != null)
                            Toast.makeText(getActivity(), unionName + "广告没有加载好", Toast.LENGTH_SHORT).show();

                        // A failed tap turns the row gray with the warning icon, but the text
                        // colors stay as last bound until refresh.
                        holder.playLayout.setVisibility(View.GONE);
                        holder.unionLayout.setBackgroundColor(getResources().getColor(ThreadHelper.getIdentifier(getContext(), "color","debug_color_gray")));
                        holder.stateIcon.setImageResource(ThreadHelper.getIdentifier(getContext(), "drawable","ad_icon_warning"));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts unionNames, not the key map, so names without keys still get a row.
            return unionNames.size();
        }

        /**
         * Caches the five row views, found by their id names, so binding does not look them up
         * again.
         */
        class AdUnionViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView versionView;
            ImageView stateIcon;
            RelativeLayout unionLayout;
            RelativeLayout playLayout;

            public AdUnionViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(ThreadHelper.getIdentifier(getContext(),"id","ad_name"));
                versionView = itemView.findViewById(ThreadHelper.getIdentifier(getContext(),"id","ad_version"));
                stateIcon = itemView.findViewById(ThreadHelper.getIdentifier(getContext(),"id","icon_ad_state"));
                unionLayout = itemView.findViewById(ThreadHelper.getIdentifier(getContext(),"id","ad_union_layout"));
                playLayout = itemView.findViewById(ThreadHelper.getIdentifier(getContext(),"id","layout_ad_play"));
            }
        }
    }
}
