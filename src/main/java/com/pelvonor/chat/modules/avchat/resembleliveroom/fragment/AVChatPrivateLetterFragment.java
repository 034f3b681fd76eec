/*
 * Shows the private-message conversation list as a panel inside the AV chat room. It binds a
 * ChatListAdapter to ChatListViewModel's chat LiveData and handles taps on the background, the
 * contacts button and the mark-all-read button. The inflated view is cached in a field: list setup
 * runs once, while initView and updateStyle run on every onCreateView to rebind the views and
 * reapply the style. The Activity captured in onAttach(Activity) drives the loading animation and,
 * when it is an AVChatNewActivity, hides this panel.
 */
package com.pelvonor.chat.modules.avchat.resembleliveroom.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.BaseFragment;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.im.ui.chatlist.ChatListAdapter;
import com.pelvonor.chat.im.ui.chatlist.ChatListViewModel;
import com.pelvonor.chat.modules.contact.ContactActivity;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.PressEffectUtil;

public class AVChatPrivateLetterFragment extends BaseFragment implements View.OnClickListener {

    private Activity activity;
    /**
     * view keeps the inflated layout across onCreateView calls, and every view lookup goes through
     * it.
     */
    private View view, contentLayout;
    private TextView titleView, ignoreUnReadButton, contactButton;
    private RelativeLayout conversation_loading_layout;
    private ImageView conversation_loading_image;
    private ChatListViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Loading the animated image and calling back to the host both depend on this field.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because setup runs only on the first inflate, later onCreateView calls return the same
        // view and do not register a second LiveData observer.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_room_message, container, false);
            initChatList(view);
        }
        // initView must run before updateStyle, which uses titleView, contentLayout and both
        // buttons.
        initView();
        updateStyle();
        return view;
    }

    private void initChatList(View view) {
        conversation_loading_layout = view.findViewById(R.id.conversation_loading_layout);
        conversation_loading_image = view.findViewById(R.id.conversation_loading_image);
        // Scoped to this fragment, so the adapter lambdas and the ignore-unread button all use the
        // same ViewModel.
        viewModel = new ViewModelProvider(this).get(ChatListViewModel.class);
        View emptyLayout = view.findViewById(R.id.emptyLayout);
        // Being clickable, the empty layout takes taps itself instead of passing them to views
        // behind it.
        emptyLayout.setFocusable(true);
        emptyLayout.setClickable(true);
        RecyclerView chatList = view.findViewById(R.id.chatList);
        // Tapping a chat marks it read and then opens ChatActivity; the other two callbacks pass
        // the chat to sortChat and delChat. Each lambda returns null to match the adapter's
        // callback return type.
        ChatListAdapter adapter = new ChatListAdapter((chat -> {
            viewModel.readChat(chat.getUid());
            ChatActivity.toChat(requireActivity(), chat.getUid(), chat.getNickname(), chat.getAvatar());
            return null;
        }), (chat -> {
            viewModel.sortChat(chat);
            return null;
        }), (chat -> {
            viewModel.delChat(chat);
            return null;
        }));
        chatList.setAdapter(adapter);
        // The spinner is shown before observing and is hidden on the first emission, whatever the
        // list holds.
        loadingAnim();
        viewModel.getChats().observe(this, list -> {
            conversation_loading_layout.setVisibility(View.GONE);
            // A null or empty list only shows the empty layout; the adapter keeps whatever list it
            // had before.
            if (list != null && list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                adapter.setChatList(list);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadingAnim() {
        conversation_loading_layout.setVisibility(View.VISIBLE);
        ImageLoader.INSTANCE.displayAnimatedWebp(activity, R.drawable.webp_loading_colours, conversation_loading_image);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the style each time the fragment is shown again after being hidden.
        if (!hidden) {
            updateStyle();
        }
    }

    private void updateStyle() {
        // Only when isXiaoXinDong is false do the light background and darker text colors replace
        // the layout's own styling.
        if (!MyApplication.getInstance().isXiaoXinDong()) {
            contentLayout.setBackgroundResource(R.drawable.room_private_message_dialog_bg);
            titleView.setTextColor(0xFF333333);
            contactButton.setTextColor(0xFF999999);
            ignoreUnReadButton.setTextColor(0xFF999999);
        }
    }

    private void initView() {
        titleView = view.findViewById(R.id.title);
        contentLayout = view.findViewById(R.id.contentLayout);
        contactButton = view.findViewById(R.id.contactLayout);
        ignoreUnReadButton = view.findViewById(R.id.ignore_unread);
        View rootView = view.findViewById(R.id.root);

        rootView.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        ignoreUnReadButton.setOnClickListener(this);

        PressEffectUtil.INSTANCE.addPressEffect(ignoreUnReadButton, contactButton);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the root closes the panel only when the host is AVChatNewActivity; with any
        // other host it does nothing.
        if (id == R.id.root) {
            if (activity instanceof AVChatNewActivity) {
                ((AVChatNewActivity) activity).hideRoomMessageView();
            }
        } else if (id == R.id.contactLayout) {
            startActivity(new Intent(getContext(), ContactActivity.class));
        } else if (id == R.id.ignore_unread) {
            // Marks all non-system chats as read through the ViewModel, and the observer above
            // then refreshes the list.
            viewModel.readAllChatNotSystem();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PressEffectUtil.INSTANCE.addPressEffect(ignoreUnReadButton, contactButton);
    }
}
