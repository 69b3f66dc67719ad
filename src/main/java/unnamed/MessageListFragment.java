package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 消息页的一页：未读或已读消息（message/list，read = 0/1）。未读列表变化后发出 MessageStateEvent。
 */
public class MessageListFragment extends Fragment {

    public static class Message {
        public int id;
        public String title;
        public String content;
        public String time;
    }

    public static class MessageList {
        public List<Message> messages;
    }

    /** 本页的数据 */
    public class ListPresenter {
        public List<Message> getMessages() {
            return messages;
        }
    }

    private boolean read;
    private List<Message> messages = new ArrayList<Message>();
    private ArrayAdapter<String> adapter;

    public static MessageListFragment newInstance(boolean read) {
        MessageListFragment fragment = new MessageListFragment();
        fragment.read = read;
        return fragment;
    }

    public ListPresenter getListPresenter() {
        return new ListPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        load();
        return listView;
    }

    public void load() {
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("read", read ? "1" : "0");
        ApiClient.request("message/list", MessageList.class, params, new RequestCallback<MessageList>(getActivity()) {
            @Override
            protected void onSuccess(MessageList result) {
                messages = result.messages == null ? new ArrayList<Message>() : result.messages;
                adapter.clear();
                for (Message message : messages) {
                    adapter.add(message.title + "\n" + message.content + "\n" + message.time);
                }
                if (!read) {
                    EventBus.getDefault().post(new MessageStateEvent(messages.size() > 0));
                }
            }
        });
    }

    /**
     * 全部标为已读，然后重新加载两页。
     */
    public void markAllRead() {
        ApiClient.post("message/read_all", BaseResult.class, ApiClient.baseParams(), new RequestCallback<BaseResult>(getActivity()) {
            @Override
            protected void onSuccess(BaseResult result) {
                for (Fragment fragment : getFragmentManager().getFragments()) {
                    if (fragment instanceof MessageListFragment) {
                        ((MessageListFragment) fragment).load();
                    }
                }
            }
        });
    }
}
