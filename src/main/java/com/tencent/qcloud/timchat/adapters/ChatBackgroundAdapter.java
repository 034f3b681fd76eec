/*
 * Shows background images in a RecyclerView and saves the one the user taps. Each holder's click
 * handler builds a user-setting API URL and queues a Volley request. The URL carries the stored
 * user id, the hosting ChatBackgroundActivity's type as the key and the image filename as the
 * value. A successful reply hides the loading popup and closes the activity with RESULT_OK. An
 * error only hides the popup and leaves the screen open.
 */
package com.tencent.qcloud.timchat.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.Image;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.tencent.qcloud.timchat.ui.ChatBackgroundActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatBackgroundAdapter extends RecyclerView.Adapter<ChatBackgroundAdapter.ViewHoder> {

    private Context context;
    /**
     * Backing list; holders read it through getItem, using the position stored at bind time.
     */
    private List<Image> mDatas = new ArrayList<Image>();

    public ChatBackgroundAdapter(Context con){
        context = con;
    }

    /**
     * Remembers the old size so that only the appended range is announced: with 3 items and 2
     * added, rows 3 and 4 are inserted. An empty input makes addAll return false, so no
     * notification fires.
     */
    public void addAll(List<Image> datas){
        int size = mDatas.size();
        if (mDatas.addAll(datas)) {
            notifyItemRangeInserted(size, datas.size());
        }
    }

    public void clear(){
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public Image getItem(int pos){
        return mDatas.get(pos);
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(View.inflate(context, R.layout.item_chat_background, null));
    }

    @Override
    public void onBindViewHolder(final ViewHoder holder, final int position) {
        // Holders are recycled, so the position is refreshed on every bind. The click listener,
        // set once in the constructor, reads it to find the current image.
        holder.setPos(position);
        OtherUtils.displayImage(context, getItem(position).getFilename(), holder.img);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder{

        private ImageView img;
        private int pos;

        public ViewHoder(final View convertView) {
            super(convertView);
            // Returning true lets every draw pass go ahead; the listener changes nothing else.
            itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    return true;
                }
            });

            img = (ImageView) convertView.findViewById(R.id.img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to ChatBackgroundActivity here without a check, so this
                    // adapter must be built with that activity or a click throws
                    // ClassCastException.
                    String url = ApiUtils.getApiUserSet("&uid=" + PreferenceManager.getInstance().getUserId() + "&key=" + ((ChatBackgroundActivity)context).getType() + "&value=" + getItem(pos).getFilename());
                    // With a null body, Volley sends this request as a GET.
                    JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                PopLoading.INSTANCE.hide();
                                // Calling setResult(RESULT_OK) before finish lets the activity
                                // that started this one for a result see that a background was
                                // saved.
                                if(context instanceof ChatBackgroundActivity){
                                    ((ChatBackgroundActivity)context).setResult(Activity.RESULT_OK);
                                    ((ChatBackgroundActivity)context).finish();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            PopLoading.INSTANCE.hide();

                        }
                    });
                    // The first attempt times out after 5000 ms, and Volley retries up to 3 more
                    // times before it calls the error listener.
                    request.setRetryPolicy(new DefaultRetryPolicy(5000,3,1.0f));
                    // The image is chosen from pos when the click happens, not when the reply
                    // arrives, so later rebinding of the holder does not change what was sent.
                    MySingleton.getInstance().getRequestQueue().add(request);


                }
            });
        }

        public void setPos(int position){
            this.pos = position;
        }
    }
}
