/*
 * Composes a new article in the block passed as the "detail" extra: a title, text and up to three
 * cropped photos shown as removable thumbnails. The top bar's modify button validates the input
 * and posts the article. When photos are queued, the content id the server returns keys a second
 * upload of the files, and the screen then closes with an Article in its result. finish is
 * overridden so a draft whose title and content both pass validation raises a dialog instead of
 * closing, while closeFinish skips that check.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.bean.data.Article;
import com.lib.bean.data.Block;
import com.lib.bean.data.Request;
import com.lib.service.common.AjaxCallBackImple;
import com.lib.service.http.HttpString;
import com.lib.util.DialogUtils;
import com.lib.util.StringUtils;
import com.lib.view.CloseImage;

public class PublicArticleActivity extends TopActivity {
    private Request mRequest = new Request("forum3/addArticle");

    private EditText mEtTitle;
    private EditText mEtContent;
    private LinearLayout mLnImages;
    private ImageView mImgCamera;
    private Block mBlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_publish_article);
        setTitle(R.string.msg_title_publc_article);
        mBlock = (Block) getIntent().getSerializableExtra("detail");
        mEtTitle = (EditText) findViewById(R.id.etTitle);
        mEtContent = (EditText) findViewById(R.id.etContent);
        mLnImages = (LinearLayout) findViewById(R.id.lnImages);
        mImgCamera = (ImageView) findViewById(R.id.imgCamera);
        topBar.getBtnModify().setVisibility(View.VISIBLE);
        topBar.getBtnModify().setText(R.string.msg_label_safe_publish);
        topBar.getBtnModify().setOnClickListener(listener);
        updateImageHead();

    }

    /**
     * The limit of three counts the queued files in the inherited mUploadFiles, not the
     * thumbnails; the picker dialog gets this screen's type code from getType.
     */
    public void clickPhoto(View view) {
        if (mUploadFiles.size() >= 3) {
            showMsg(getString(R.string.msg_toast_max_upload) + 3 +
                    getString(R.string.msg_toast_unit_picture));
        } else {
            DialogUtils.showSelectPhotoDialog(context, getType());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result, including crops, is handed to the inherited photoResult.
        photoResult(requestCode, resultCode, intent);
    }

    @Override
    public void cropCallback(final String newImageFile, Bitmap bmp) {
        final CloseImage image = new CloseImage(context);
        image.setImageBitmap(bmp);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadFiles.remove(newImageFile);
                mLnImages.removeView(image);
                updateImageHead();
            }
        });
        mLnImages.addView(image);
        updateImageHead();
    }

    /**
     * The camera icon shows the add-more image once any thumbnail exists and returns to the
     * default when the row empties.
     */
    private void updateImageHead() {
        if (mLnImages.getChildCount() > 0) {
            mImgCamera.setImageResource(R.drawable.ic_camear_add);
        } else {
            mImgCamera.setImageResource(R.drawable.ic_camera_default);
        }
    }

    @Override
    protected int getType() {
        return 2;
    }

    /**
     * The title must pass verifyTitle; content may fail verifyContent only while at least one
     * photo is queued. For example, empty content with one photo is posted, while empty content
     * with no photo shows the content error. A title error is reported before a content error.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = mEtTitle.getText().toString();
            String content = mEtContent.getText().toString();
            String error = StringUtils.verifyTitle(title);
            boolean contentNotNull = true;
            // 有图片时内容可以为空
            String errorContent = StringUtils.verifyContent(content);
            if (!TextUtils.isEmpty(errorContent) && mUploadFiles.size() <= 0) {
                contentNotNull = false;

            }
            if (TextUtils.isEmpty(error) && contentNotNull) {
                getProcessbar().show(getString(R.string.msg_toast_publish_ing));
                Article article = new Article();
                article.setBlockId(mBlock.getBlockId());
                article.setTitle(title);
                article.setContent(content);
                article.setAuthor(StringUtils.getUserName(mApp.getUserManager().getUserInfo()));
                article.setUserId(mApp.getUserManager().getUserId());
                // Both ids start at -1 because the article does not exist yet; with photos, the
                // content id returned in the server's answer is what the upload uses.
                article.setContentId(-1L);
                article.setArticleId(-1L);
                // 设置登陆的用户
                mRequest.addReplyUserIdParam(mApp.getUserManager().getUserId());
                mRequest.addObject(article);
                mRequest.setType(Constant.TYPE_ARTICLE);
                // The shared runnable is re-initialised with the request on every send; its
                // success and fail below decide what happens next.
                runnable.init(mRequest, null);
                mApp.getServiceManager().exeHttp(runnable);
            } else if (!TextUtils.isEmpty(error)) {
                showMsg(error);
            } else if (!TextUtils.isEmpty(errorContent)) {
                showMsg(errorContent);
            }
        }
    };

    /**
     * Puts the article in the result under "detail" and empties both fields before finish, so the
     * overridden finish only shows the unsent-draft dialog if empty text passes validation.
     */
    private void closeMe(Article article) {
        Intent data = new Intent();
        data.putExtra("detail", article);
        this.setResult(RESULT_OK, data);
        mEtTitle.setText("");
        mEtContent.setText("");
        this.finish();
    }

    /**
     * Builds the upload callback around mUploadFiles. On success it fills a fresh Article with the
     * returned image data; if that throws, only a toast is shown and the screen still closes. On
     * failure the screen stays open with a toast.
     */
    private AjaxCallBackImple createCallBack(final Long contentId) {
        return new AjaxCallBackImple(mUploadFiles) {

            @Override
            public void onStart() {
                getProcessbar().setMessage(getString(R.string.msg_toast_publish_article_ing));
                getProcessbar().show();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Article article = new Article();
                try {
                    article.setImages(data);
                } catch (Exception e) {
                    showMsg(R.string.msg_toast_upload_image_fail);
                }
                closeMe(article);
                getProcessbar().dismiss();
                showMsg(R.string.msg_toast_publish_article_success);
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                getProcessbar().dismiss();
                showMsg(R.string.msg_toast_publish_article_fail);

            }
        };
    }

    private HttpString<Article> runnable = new HttpString<Article>() {
        @Override
        protected void success() {
            if (mUploadFiles.size() > 0) {
                if (getResult().getData() != null) {
                    Long id = getResult().getData().getContentId();
                    uploadFile(id, createCallBack(id));
                } else {
                    getProcessbar().dismiss();
                    showMsg(R.string.msg_toast_publish_article_fail);
                }
            } else {
                closeMe(getResult().getData());
            }

        }

        @Override
        public void fail() {
            getProcessbar().dismiss();
            String msg = StringUtils.getErrorMessage(result);
            if (TextUtils.isEmpty(msg)) {
                showMsg(R.string.msg_toast_publish_article_fail);
            } else {
                showMsg(msg);
            }


        }
    };

    @Override
    public void finish() {
        String title = mEtTitle.getText().toString();
        String content = mEtContent.getText().toString();
        String error = StringUtils.verifyTitle(title);
        String errorContent = StringUtils.verifyContent(content);
        // 标题和内容都有效时提示尚未发布
        if (TextUtils.isEmpty(error) && TextUtils.isEmpty(errorContent)) {
            DialogUtils.showUnFinshDialog(this);
        } else {
            super.finish();
        }

    }

    /**
     * Calls Activity.finish directly, skipping the draft check above.
     */
    public void closeFinish() {
        super.finish();
    }
}
