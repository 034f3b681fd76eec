/*
 * A dialog that edits the remark name for one user id and saves it to the server with a Volley
 * request. The constructor wires the confirm click. If the trimmed text equals the stored remark,
 * the dialog just closes; otherwise setRemarks sends the URL-encoded value. When the response is
 * judged a success, the optional listener receives the new remark and the dialog closes.
 * setEditText records the current remark that confirm compares against, so it should be called
 * before the user confirms.
 */
package com.pelvonor.chat.modules.homepage.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.customview.dialog.CustomEditDialog;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.ToastUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SetRemarksDialog extends CustomEditDialog {

    private RemarksSuccessListener remarksSuccessListener;
    /**
     * Baseline for the "unchanged" check; stays "" until setEditText is called.
     */
    private String remarkName = "";

    public SetRemarksDialog(final Context context, final String uid, int style) {
        super(context, style);
        // Input is capped at 7 characters.
        setEditTextMaxLength(7);
        setEditHint(TranslateResource.INSTANCE.getStringResources(R.string.remarks_modify_hint));
        setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                String remarks = et_content.getText().toString().trim();
                // remarkName starts as "", so confirming an empty field with no prior remark
                // closes without a request. A stored " Tom " and typed "Tom" also count as equal,
                // because both sides are trimmed.
                if (remarks.equals(remarkName.trim())) {
                    dismiss();
                } else {
                    // mContext comes from CustomEditDialog; the uid is captured from the
                    // constructor argument.
                    setRemarks(mContext, uid, remarks);
                }
            }
        });
        View cancelView = findViewById(R.id.tv_cancel);
        if (cancelView != null)
            cancelView.setOnClickListener(v -> dismiss());
    }

    public void setOnRemarksSuccessListener(RemarksSuccessListener remarksSuccessListener) {
        this.remarksSuccessListener = remarksSuccessListener;
    }

    private void setRemarks(final Context context, String uid, final String remarks) {
        // the remark is user text and must not break the query string
        String encodedRemarks;
        try {
            // Characters such as &, = or spaces in the remark would otherwise split or corrupt the
            // key/value parameters.
            encodedRemarks = URLEncoder.encode(remarks, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the raw text is not
            // expected to run.
            encodedRemarks = remarks;
        }
        // The remark travels as the query parameters uid, key=remark_name and value.
        String api = ApiUtils.getApiUserSet("&uid=" + uid + "&key=" + "remark_name" + "&value=" + encodedRemarks);
        JsonObjectRequest request = new JsonObjectRequest(api, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response counts as a success only when showErrorCode returns
                            // false. Otherwise the dialog stays open with the text unchanged.
                            if (!MySingleton.showErrorCode(context, response)) {
                                ToastUtils.getInstance().showToast(context, "设置成功", Toast.LENGTH_LONG).show();
                                if (remarksSuccessListener != null)
                                    remarksSuccessListener.remarksResult(remarks);
                                dismiss();
                            }
                        } catch (Exception e) {
                            // An exception anywhere in the success handling is only printed, so
                            // the dialog may stay open.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown once Volley has used up its retries. The dialog is left open so the user
                // can try again.
                ToastUtils.getInstance().showToast(context, "设置失败", Toast.LENGTH_LONG).show();
            }
        });
        // Initial timeout is 5000 ms with 3 retries. The backoff multiplier 1.0 keeps each
        // attempt's timeout at 5 s, giving at most 4 attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void setEditText(String content) {
        super.setEditText(content);
        // Storing null as "" keeps the trim in the confirm check from throwing.
        remarkName = (content == null ? "" : content);
    }

    public interface RemarksSuccessListener {
        void remarksResult(String remarks);
    }

}
