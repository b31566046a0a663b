package com.jalsanor.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalsanor.R;
import com.jalsanor.bean.Message;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * NotificationDetailActivity's pages: one notification each, with its icon, title, sender, time
 * and text.
 */
public class NotificationPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Message> messages;

    public NotificationPagerAdapter(FragmentManager fm, List<Message> messages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.messages = messages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("message", messages.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public static class NotificationFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_notification_detail, container, false);
            Message message = requireArguments().getParcelable("message");
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(message.getIcon());
            ((TextView) view.findViewById(R.id.title)).setText(message.getTitle(inflater.getContext()));
            ((TextView) view.findViewById(R.id.from)).setText(message.getFrom_name());
            ((TextView) view.findViewById(R.id.time)).setText(DateFormat.getDateTimeInstance()
                    .format(new Date(message.getCreated() * 1000L)));
            ((TextView) view.findViewById(R.id.content)).setText(message.getContent(inflater.getContext()));
            return view;
        }
    }
}
