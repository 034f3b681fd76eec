/*
 * Connects a grid of draggable photo slots to the image picker and the server. The view reports
 * taps and drag releases through its Listener. The presenter then asks for storage permission,
 * picks and crops a bitmap, uploads it, and posts the full list of photo filenames back. The
 * tapped slot's position and modify flag are stored in fields before the picker opens. The
 * callBack passed in runs after a successful delete or create request.
 */
package com.pelvonor.chat.customview.dragsquareimage;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;

import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.customview.PopMenuView;
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest;
import com.pelvonor.chat.refactor.constants.FileDirs;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.model.Photo;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.PermissionUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadFileUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public class DraggablePresenterImpl implements DraggablePresenter, DraggableSquareView.Listener {

  private Activity activity;
  private Fragment fragment;
  /**
   * Both constructors register this presenter as the grid's listener, and every photo lookup reads
   * from this view.
   */
  private final DraggableSquareView dragSquare;
  /**
   * Set by pickImage and takePhoto before the picker opens, but selAvatar gets its own copies as
   * parameters, so these fields only record the latest request.
   */
  private boolean isModify;
  private int imagePosition;
  private Function0 callBack;
  private Function0 onDragReleaseCallBack;

  public DraggablePresenterImpl(Activity activity, DraggableSquareView view, Function0 callback, Function0 onDragReleaseCb) {
    this.activity = activity;
    this.dragSquare = view;
    this.callBack = callback;
    this.onDragReleaseCallBack = onDragReleaseCb;
    // The layout request is posted so it runs from the view's message queue after construction
    // rather than during it.
    view.post(new Runnable() {
      @Override
      public void run() {
        dragSquare.requestLayout();
      }
    });
    view.setListener(this);
  }

  /**
   * This constructor leaves activity null, and pickImage and takePhoto return without acting when
   * activity is null.
   */
  public DraggablePresenterImpl(Fragment fragment, DraggableSquareView view, Function0 callback, Function0 onDragReleaseCb) {
    this.fragment = fragment;
    this.dragSquare = view;
    this.callBack = callback;
    this.onDragReleaseCallBack = onDragReleaseCb;
    view.post(new Runnable() {
      @Override
      public void run() {
        dragSquare.requestLayout();
      }
    });
    view.setListener(this);
  }

  @Override
  public void setImages(ArrayList<Photo> imgs) {
    // A null list keeps the current images instead of clearing them.
    if (imgs == null) {
      return;
    }
    dragSquare.clearAllImage();
    // Photos beyond the grid's capacity are not visited, so with 9 photos and 6 slots only the
    // first 6 are considered, and null entries are skipped.
    for (int i = 0; i < Math.min(imgs.size(), dragSquare.getImageSetSize()); i++) {
      if (imgs.get(i) != null) {
        dragSquare.fillItemImage(imagePosition, imgs.get(i), false);

      }
    }
  }

  @Override
  public SparseArray<Photo> getPhotos() {
    return dragSquare.getPhotos();
  }

  @Override
  public void pickImage(int position, boolean isModify, final DraggableItemView view) {
    this.imagePosition = position;
    this.isModify = isModify;
    // The picker opens only after the storage permission is granted; a denied request ends the
    // flow without a message.
    if (activity != null) {
      PermissionUtil.INSTANCE.requestPermissions(TranslateResource.INSTANCE.getStringResources(R.string.external_storage_permission_hint),
              ActivityPermissionRequest.INSTANCE.getFILE(), has -> {
                if (has) {
                  selAvatar(activity, position, isModify);
                }
                return null;
              });
    }
  }

  @Override
  public void takePhoto(int position, boolean isModify, final DraggableItemView view) {
    this.imagePosition = position;
    this.isModify = isModify;
    if (activity != null) {
      // Rapid repeated taps return early so the menu is not shown twice.
      if (OtherUtils.isFastDoubleClick()) {
        return;
      }
      // The menu for an occupied slot offers delete, reupload and cancel, and the first two guard
      // against double clicks within 400 ms.
      PopMenuView.getInstance().setLineColor(R.color.gray_f7).setTextColor(R.color.gray_3)
              .addMenu(R.color.dynamic_choose_red, TranslateResource.INSTANCE.getStringResources(R.string.delete),
                      new NoDoubleClickListener(400) {
                        @Override
                        public void onNoDoubleClick(View v) {
                          // The photo is looked up by slot position when the item is tapped, so an
                          // empty slot makes delete do nothing.
                          Photo photo = getPhotos().get(position);
                          if (photo != null) {
                            avatarDelete(photo.id, () -> {
                              // The view drops the image only after the server confirms the
                              // delete, so a failed request leaves the grid as it was.
                              view.onDeleteImage();
                              if (callBack != null) {
                                callBack.invoke();
                              }
                              return null;
                            });
                          }
                        }
                      }).addMenu(OtherUtils.dpToPx(6), R.color.gray_3,
              TranslateResource.INSTANCE.getStringResources(R.string.reupload), new NoDoubleClickListener(400) {
                @Override
                public void onNoDoubleClick(View v) {
                  PermissionUtil.INSTANCE.requestPermissions(TranslateResource.INSTANCE.getStringResources(R.string.external_storage_permission_hint),
                          ActivityPermissionRequest.INSTANCE.getFILE(), has -> {
                    if (has) {
                      selAvatar(activity, position, isModify);
                    }
                    return null;
                  });
                }
              }).addMenu(TranslateResource.INSTANCE.getStringResources(R.string.cancel),
              v -> {
              }).show(activity);
    }
  }

  @Override
  public void onDragRelease() {
    if (onDragReleaseCallBack != null) {
      onDragReleaseCallBack.invoke();
    }
  }

  /**
   * Posts the photo id to avatar/delete, tagged with the activity's class name, and runs callback
   * only when the response has no error; a failure shows nothing.
   */
  private void avatarDelete(final int id, final Function0 callback) {
    Requester.INSTANCE.post("avatar/delete", activity.getClass().getName())
            .addParam("id", id).start(baseParsedDataResponse -> {
              if (baseParsedDataResponse.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                if (callback != null) {
                  callback.invoke();
                }
              }
              return null;
            });
  }

  private void selAvatar(final Activity activity, final int imagePosition, final boolean isModify) {
    // Crop size depends on the user's gender setting
    int size;
    // A gender value of 1 gives a 300 px crop, and any other value gives 720 px.
    if (PreferenceManager.getInstance().getUserGender() == 1) {
      size = 300;
    } else {
      size = 720;
    }
    // A loading popup covers the whole save and upload once the cropped bitmap arrives, and every
    // branch below ends by hiding it.
    AndroidImagePicker.getInstance().pickAndCrop(activity, false, size, (bmp, ratio) -> {
      PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_is_uploading))
              .isColours(false).show(activity);
      try {
        // The timestamp keeps each temporary file name unique, and the file is deleted as soon as
        // the upload callback runs.
        String filename = "temp_edit_user_info_avatar" + System.currentTimeMillis() + ".jpg";
        File fileDir = FileDirs.INSTANCE.getCacheDir();
        File file = new File(fileDir, filename);
        FileOutputStream fos = new FileOutputStream(file);
        // The bitmap is written as JPEG at quality 90.
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        // Errors from flush or close are ignored so that a completed write still goes on to the
        // size check and upload.
        try {
          fos.flush();
          fos.close();
        } catch (Exception e) {
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // An image narrower or shorter than the picker's cropSize is rejected with a toast that
        // fills that size in twice, and it is not uploaded.
        if (width < AndroidImagePicker.getInstance().cropSize || height < AndroidImagePicker.getInstance().cropSize) {
          ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.image_crop_size_too_small,
                  String.valueOf(AndroidImagePicker.getInstance().cropSize),
                  String.valueOf(AndroidImagePicker.getInstance().cropSize)));
          PopLoading.INSTANCE.hide();
        } else {
          UploadFileUtil.INSTANCE.newUploadTask()
                  .addFile(file).start(uploadTaskResult -> {
            file.delete();
            // Only the first returned path is used as the new photo's server path.
            if (uploadTaskResult != null && uploadTaskResult.getData().size() > 0) {
              String facePath = uploadTaskResult.getData().get(0);
              ArrayList<String> photos = new ArrayList<>();
              SparseArray<Photo> old = getPhotos();
              // Keys 0 to size()-1 are read in order, skipping empty slots and photos without a
              // filename, because avatar/create receives the whole set rather than one addition.
              for (int i = 0; i < old.size(); i++) {
                Photo photo = old.get(i);
                if (photo != null && photo.filename != null) {
                  photos.add(photo.filename);
                }
              }
              // In modify mode the new path replaces the entry at the slot index; otherwise it is
              // appended to the end.
              if (isModify) {
                photos.set(imagePosition, facePath);
              } else {
                photos.add(facePath);
              }
              // Paths are joined with a pipe, so a.jpg, b.jpg and c.jpg become a.jpg|b.jpg|c.jpg
              // with no trailing separator.
              StringBuilder sb = new StringBuilder();
              for (int i = 0; i < photos.size(); i++) {
                sb.append(photos.get(i));
                if (i < photos.size() - 1) {
                  sb.append("|");
                }
              }

              Requester.INSTANCE.post("avatar/create", activity.getClass().getName())
                      .addParam("avatars", sb.toString()).start(baseParsedDataResponse -> {
                // The popup hides whatever the outcome, but callBack runs only when the create
                // request succeeds.
                PopLoading.INSTANCE.hide();
                if (baseParsedDataResponse.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                  if (callBack != null) {
                    callBack.invoke();
                  }
                }
                return null;
              });
            } else {
              // A null result or an empty data list counts as a failed upload.
              PopLoading.INSTANCE.hide();
              ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_error_with_unknow));
            }
            return null;
          });
        }

      } catch (Throwable t) {
        // Any throwable from creating the file, compressing the bitmap or starting the upload ends
        // here with a generic save error.
        PopLoading.INSTANCE.hide();
        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_error_with_unknow));
      }
    });
  }

}
