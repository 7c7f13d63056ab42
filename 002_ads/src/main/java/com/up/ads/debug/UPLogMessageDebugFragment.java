/*
 * Shows appended text lines in a vertical list, with the newest line at the bottom. appendMessage
 * hands a Runnable to ThreadHelper.runOnMain that adds the line, notifies the adapter and scrolls
 * to the end. messages is created in onCreate, but adapter and recyclerView only in onCreateView,
 * so an append must run after the view exists.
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
import android.widget.TextView;

import com.up.ads.uff3f.identifier.ThreadHelper;

import java.util.ArrayList;

public class UPLogMessageDebugFragment extends Fragment {
    /**
     * Lives only in memory; onCreate makes a new list, so recreating the fragment loses earlier
     * lines.
     */
    private ArrayList<String> messages;
    private LogMessageAdapter adapter;
    private RecyclerView recyclerView;

    public UPLogMessageDebugFragment() {
    }

    public static UPLogMessageDebugFragment newInstance() {
        UPLogMessageDebugFragment fragment = new UPLogMessageDebugFragment();
        return fragment;
    }

    /* 增加日志信息*/
    public void appendMessage(final String message) {
        // The add, the notify and the scroll all run in one Runnable, so the list and the adapter
        // change together.
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                messages.add(message);
                adapter.notifyDataSetChanged();

                // size - 1 is the index of the line just added; after the third append this
                // scrolls to position 2.
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        messages = new ArrayList<>();
        messages.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new LogMessageAdapter();
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    /**
     * One row per message, inflated from the layout named ad_item_debug_log_view.
     */
    class LogMessageAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public LogMessageViewHolder createHolder(ViewGroup parent, int viewType) {
            return new LogMessageViewHolder(LayoutInflater.from(getContext()) .inflate(ThreadHelper.getIdentifier(getContext(),"layout","ad_item_debug_log_view"), parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LogMessageViewHolder) holder, position);
        }

        public void bindHolder(LogMessageViewHolder holder, int position) {
            // The row text is the message at the same index, so row order matches append order.
            holder.messageView.setText(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class LogMessageViewHolder extends RecyclerView.ViewHolder {
            TextView messageView;

            public LogMessageViewHolder(View itemView) {
                super(itemView);
                messageView = itemView.findViewById(ThreadHelper.getIdentifier(getContext(),"id","log_message"));
            }
        }
    }
}
