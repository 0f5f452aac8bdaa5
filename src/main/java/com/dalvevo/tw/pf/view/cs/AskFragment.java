/*
 * Shows a customer-service question form inside the platform activity and sends it through the ask
 * presenter. On view creation the code reads the cached menu data to pick a title and sub-entries,
 * then either uses cached member info or requests it. Once member info is present, initView builds
 * the form and requests the game/server/role data and the phone area codes, whose callbacks fill
 * the fields. On confirm, paramsCheck validates the input. If photos are attached, each is
 * compressed and hex-encoded on a worker pool, then uploaded from the handler's thread.
 * setImageUpLoadResult counts the responses until they match the photo count, then calls
 * submitProblem.
 */
package com.dalvevo.tw.pf.view.cs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.GameServerRole;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.contract.CsAskContract;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.common.pf.presenter.CsAskPresenter;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.common.pf.presenter.PhoneAreaPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.helper.ImagePicker;
import com.dalvevo.tw.pf.helper.OnRvItemClickListener;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.tw.pf.view.FragmentObserver;
import com.dalvevo.tw.pf.view.adapter.PhotoPreviewAdapter;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for three presenters, which call back setMemberInfo, setGameServerRole,
 * setAreaCode, setImageUpLoadResult, csCreateResult and createFailed. The presenters are attached
 * in onViewCreated and detached in onDestroy.
 */
public class AskFragment extends BaseFragment implements CsAskContract.View, MemberInfoContract.View, PhoneAreaContract.View {
    private static final String LOG_TAG = "AskFragment";

    private FrameLayout mContent;
    private ImageView mClose;
    private TextView mTitle;

    private MemberInfo              mMemberInfo;
    private PlatformEntity          mPlatformEntity;
    /**
     * Selected phone area entry. Its pattern checks the phone number and its area code prefixes
     * the number sent. It stays null until setAreaCode runs, and a user picks it from the area
     * dialog.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mAreaCode;
    /**
     * Code taken from the m_twpf_cs_params_ask_code array at the same index as the type shown to
     * the user. It stays null if the two arrays cannot be paired.
     */
    private String                  mProblemType;
    private FragmentObserver        mObserver;
    private RelativeLayout          mContentLayout;
    private CsAskPresenter          mAskPresenter = new CsAskPresenter();
    private MemberInfoPresenter     mMemberInfoPresenter = new MemberInfoPresenter();
    private PhoneAreaPresenter      mPhoneAreaPresenter = new PhoneAreaPresenter();
    private PhotoPreviewAdapter     mAdapter;
    private ThreadPoolExecutor      executor;
    /**
     * Visible third-level entries under menu item "3-2". An entry is kept when it is not
     * process-flagged, or when it is process-flagged and the menu's dVis flag is true.
     */
    private ArrayList<CdkgBean.DataBean.SubListBean> mSubListBeans;
    /**
     * The three ids below are set in setGameServerRole and read by paramsCheck, where any empty
     * one blocks submission with its own toast.
     */
    private String                  mCurrentGameCode;
    private String                  mCurrentServerCode;
    private String                  mCurrentRoleId;
    /**
     * Posts work from the pool threads back to the looper of the thread that built this fragment,
     * so presenter calls and response counting run there.
     */
    private Handler                 mHandler = new Handler();
    private List<Uri>               mImgList = new ArrayList<>();
    /**
     * Uploaded image URLs in response order. Cleared at the start of each submit and joined with
     * commas in submitProblem.
     */
    private List<String>            mImgUrl = new ArrayList<>();
    /**
     * Number of upload responses received for the current batch, failures included. It is compared
     * with the photo count to decide when to submit.
     */
    private int                     responseTimes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared sub-page shell with close button, title and an empty content
        // container. The form itself is added to that container later, in initView.
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters are attached before any request is made, so their callbacks can reach this
        // view.
        mAskPresenter.attachView(this);
        mMemberInfoPresenter.attachView(this);
        mPhoneAreaPresenter.attachView(this);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity, not just this fragment.
                getLifecycleActivity().finish();
            }
        });

        mTitle.setText(R.string.m_twpf_cs_ask);
        // The cast requires the host activity to be a PlatformActivity. Its entity supplies uid,
        // sign, timestamp and the server and game codes for every request.
        mPlatformEntity = ((PlatformActivity)getLifecycleActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();

        CdkgBean cdkgBean = PlatformManager.getInstance().getCdkgBean();
        // Runs once and is exited with break, so any missing level of the menu data above entry
        // "3-2" leaves the default title and mSubListBeans null.
        do {
            if (cdkgBean == null) {
                break;
            }
            // Only a response code of "e1000" is treated as usable menu data.
            if (!"e1000".equals(cdkgBean.getCode())) {
                break;
            }
            if (cdkgBean.getData() == null) {
                break;
            }
            List<CdkgBean.DataBean.SubListBean> first = cdkgBean.getData().getMenuInfo();
            // dVis decides whether process-flagged entries at the third level are shown.
            boolean dVis = cdkgBean.getData().isDVis();
            if (first == null || first.isEmpty()) {
                break;
            }
            List<CdkgBean.DataBean.SubListBean> second = null;
            // First level: takes the first item with id "3" that has a non-null sub list.
            for (CdkgBean.DataBean.SubListBean item : first) {
                if ("3".equals(item.getId()) && item.getSubList() != null) {
                    second = item.getSubList();
                    break;
                }
            }
            if (second == null || second.isEmpty()) {
                break;
            }
            for (CdkgBean.DataBean.SubListBean item : second) {
                if ("3-2".equals(item.getId())) {
                    mTitle.setText(item.getName());
                    // The list is created as soon as "3-2" is found. A null third level therefore
                    // leaves it empty rather than null.
                    mSubListBeans = new ArrayList<>();
                    List<CdkgBean.DataBean.SubListBean> third = item.getSubList();
                    if (third == null) {
                        break;
                    }
                    // Example: entries flagged (vis, process) as (true, false) are kept, (true,
                    // true) are kept only when dVis is true, and any with vis false are dropped.
                    for (CdkgBean.DataBean.SubListBean bean : third) {
                        if (!bean.isVis()) {
                            continue;
                        }
                        if (!bean.isProcess()) {
                            mSubListBeans.add(bean);
                            continue;
                        }
                        if (dVis) {
                            mSubListBeans.add(bean);
                        }
                    }
                    break;
                }
            }
        } while (false);

        // Member info with a result is reused from the manager. Otherwise it is requested, and
        // setMemberInfo continues to initView when the response arrives.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            // The same "3.5.14" literal is passed as the first argument of the other platform
            // requests in this class.
            mMemberInfoPresenter.getMemberInfo("3.5.14", mPlatformEntity.getLoginType(), mPlatformEntity.getRoleId(),
                    mPlatformEntity.getServerCode(), mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(), mPlatformEntity.getUid());
        } else {
            initView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAskPresenter.detachView();
        mMemberInfoPresenter.detachView();
        mPhoneAreaPresenter.detachView();
        // The executor exists only if photos were uploaded. shutdown stops new tasks while running
        // ones may finish, and its threads are daemons.
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void setMemberInfo(final MemberInfo memberInfo) {
        // A null or result-less response finishes the activity, because the form needs the token
        // and user info from the result.
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("memberInfo is null");
            getLifecycleActivity().finish();
            return;
        }
        this.mMemberInfo = memberInfo;
        // Stores the info in the manager so a later visit can skip the request.
        PlatformManager.getInstance().setMemberInfo(memberInfo);
        initView();
    }

    private void initView() {
        // The form is built only here, after member info is known, so the phone and email fields
        // can be prefilled from it.
        mContentLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_cs_ask, null);
        mContent.addView(mContentLayout);
        final TextView questionType = mContentLayout.findViewById(R.id.cs_ask_qs_type);
        // Sets the default problem type before the network requests are fired.
        initProblemType(questionType);
        //玩家选择游戏和服务器
        mAskPresenter.findGameServerRole("3.5.14", mPlatformEntity.getServerCode(), mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(), mPlatformEntity.getUid());
        //请求地区码
        mPhoneAreaPresenter.getAreaCode("tn");
        //联系方式
        initPhone(mContentLayout.findViewById(R.id.cs_ask_ed_phone), mContentLayout.findViewById(R.id.cs_ask_phone_cancel));
        initEmail(mContentLayout.findViewById(R.id.cs_ask_ed_email), mContentLayout.findViewById(R.id.cs_ask_email_cancel));

        mContentLayout.findViewById(R.id.cs_qs_upload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture();
            }
        });

        mContentLayout.findViewById(R.id.cs_ask_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paramsCheck();
            }
        });
        final RecyclerView recyclerView = mContentLayout.findViewById(R.id.cs_qs_rv_content);
        // Photo previews are shown in a three-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        mAdapter = new PhotoPreviewAdapter(getContext(), mImgList);
        mAdapter.setListener(new OnRvItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Tapping a preview removes that photo. The placeholder image shows again only
                // when no photo is left.
                mAdapter.removeData(position);
                if (mAdapter.getPhotoList().isEmpty()) {
                    mContentLayout.findViewById(R.id.cs_qs_shot_pic).setVisibility(View.VISIBLE);
                } else {
                    mContentLayout.findViewById(R.id.cs_qs_shot_pic).setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }
    //选择图片
    private void selectPicture() {
        ImagePicker.getInstance().csBatchPick(new ImagePicker.ImgCallback() {
            @Override
            public void onSuccess(List<Uri> data) {
                // At most five photos in total. Example: with 3 already shown and 3 picked, 6 > 5,
                // so the whole pick is refused and nothing is added.
                if (mAdapter.getPhotoList().size() + data.size() > 5) {
                    toast(R.string.m_twpf_cs_ask_upload_warning);
                } else {
                    // A new pick resets the counter; uploaded URLs are dropped at the next submit.
                    responseTimes = 0;
                    mAdapter.addData(data);
                    mContentLayout.findViewById(R.id.cs_qs_shot_pic).setVisibility(View.GONE);
                    // After this, mImgList refers to the adapter's photo list, which is the list
                    // paramsCheck uploads.
                    mImgList = mAdapter.getPhotoList();
                }
            }
        });
    }
    //图片上传返回结果
    @Override
    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {
        // A null response is ignored and not counted.
        if (imageUpLoad == null) {
            return;
        }
        // Failures count as responses too, so one failed photo does not hold back the question. It
        // is sent with the URLs that did succeed.
        responseTimes++;
        if ("1000".equals(imageUpLoad.getCode())) {
            mImgUrl.add(imageUpLoad.getImgUrl());
        } else {
            toast(imageUpLoad.getMessage());
        }
        LogUtil.d(LOG_TAG, "当前响应数：" + responseTimes);
        LogUtil.d(LOG_TAG, "当前上传图片的数量：" + mAdapter.getPhotoList().size());
        // 所有图片都已响应后再提交问题
        if (mAdapter.getPhotoList().size() == responseTimes) {
            submitProblem();
        }
    }
    //图片处理
    private Bitmap compressPhoto(Uri uri) {
        try {
            // Decodes the full-size image through MediaStore. Any exception, like a null decode,
            // makes this method return null, which submitPhoto treats as an unreadable photo.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
            if (bitmap == null) {
                return null;
            }
            LogUtil.i(LOG_TAG, "压缩前，大小：" + (bitmap.getByteCount() / 1024) + "K ，宽：" + bitmap.getWidth() + " ，高：" + bitmap.getHeight());
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
            int size = bitmap.getWidth() + bitmap.getHeight();
            int maxSize = 2000;
            double scale = 0.9;//缩小比例
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Shrinks both sides by 0.9, truncating, until width plus height is at most 2000.
            // Example: 3000x2000 takes nine steps (2700x1800, 2430x1620 and so on) to reach
            // 1160x773, whose sum is 1933.
            while (size > maxSize) {
                width = (int) (width * scale);
                height = (int) (height * scale);
                size = width + height;
            }
            // Rescales only when both sides shrank. An image whose sides already sum to 2000 or
            // less is returned as decoded.
            if (width < bitmap.getWidth() && height < bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            LogUtil.i(LOG_TAG, "压缩后，大小：" + (bitmap.getByteCount() / 1024) + "K ，宽：" + bitmap.getWidth() + " ，高：" + bitmap.getHeight());
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    //提交之前参数校验
    private void paramsCheck() {
        // Repeated taps within the base fragment's double-click window are ignored.
        if (isFastDoubleClick()) {
            return;
        }
        final TextView edContent = mContentLayout.findViewById(R.id.cs_ask_ed_content);
        final TextView edPhone = mContentLayout.findViewById(R.id.cs_ask_ed_phone);
        final TextView edEmail = mContentLayout.findViewById(R.id.cs_ask_ed_email);
        TextView role = mContentLayout.findViewById(R.id.cs_ask_qs_role);

        final String problemContent = edContent.getText().toString().trim();
        final String phone = edPhone.getText().toString().trim();
        final String email = edEmail.getText().toString().trim();
        final String roleName = role.getText().toString().trim();
        // Runs once with break as the exit. Checks run in order and the first failure toasts and
        // stops. A null mMemberInfo stops without a toast.
        do {
            if (TextUtils.isEmpty(mCurrentGameCode)) {
                toast(R.string.m_twpf_cs_toast_empty_game);
                break;
            }
            if (TextUtils.isEmpty(mCurrentServerCode)) {
                toast(R.string.m_twpf_cs_toast_empty_server);
                break;
            }
            if (TextUtils.isEmpty(mCurrentRoleId)) {
                toast(R.string.m_twpf_cs_toast_empty_role);
                break;
            }
            if (TextUtils.isEmpty(problemContent)) {
                toast(R.string.m_twpf_cs_toast_empty_content);
                break;
            }
            if (mMemberInfo == null) {
                break;
            }
            // At least one contact, phone or email, is required.
            if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                toast(R.string.m_twpf_ask_tips_contact);
                break;
            }
            final MemberInfo.ResultBean.UserInfoBean userInfoBean = mMemberInfo.getResult().getUserInfo();
            // A phone is checked against the selected area's pattern only if it differs from the
            // account's stored phone and a pattern is available. Entering the stored phone as-is
            // skips the check.
            if (!TextUtils.isEmpty(phone) && (userInfoBean.getPhoneInfo() == null || !phone.equals(userInfoBean.getPhoneInfo().getPhone())) && mAreaCode != null && !TextUtils.isEmpty(mAreaCode.getPattern()) && !phone.matches(mAreaCode.getPattern())) {
                toast(R.string.m_twpf_toast_error_phone_type);
                break;
            }
            // Email follows the same rule. The pattern needs word characters or hyphens before "@"
            // and at least one dot-separated part after the domain name.
            if (!TextUtils.isEmpty(email) && (userInfoBean.getEmailInfo() == null || !email.equals(userInfoBean.getEmailInfo().getEmail())) && !email.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$")) {
                toast(R.string.m_twpf_email_error);
                break;
            }
            // Drops URLs from any earlier attempt so only this batch's uploads are sent.
            mImgUrl.clear();
            if (mImgList.isEmpty()) {
                submitProblem();
            } else {
                // Starts the response count at zero for this batch before any upload is sent.
                responseTimes = 0;
                submitPhoto(mImgList);
            }
        } while (false);
    }
    //问题提交
    private void submitProblem() {
        final TextView edContent = mContentLayout.findViewById(R.id.cs_ask_ed_content);
        final TextView edPhone = mContentLayout.findViewById(R.id.cs_ask_ed_phone);
        final TextView edEmail = mContentLayout.findViewById(R.id.cs_ask_ed_email);
        final TextView role = mContentLayout.findViewById(R.id.cs_ask_qs_role);

        final String problemContent = edContent.getText().toString().trim();
        final String phone = edPhone.getText().toString().trim();
        final String email = edEmail.getText().toString().trim();
        final String roleName = role.getText().toString().trim();

        // The title is the first 14 characters of the trimmed content. A 20-character question
        // gives a 14-character title; shorter content is used whole.
        String title = problemContent.length() > 14 ? problemContent.substring(0, 14) : problemContent;
        // Relies on a non-null result, which holds here because initView runs only after
        // setMemberInfo or onViewCreated checked it.
        String token = mMemberInfo.getResult().getToken();
        String wechat = mMemberInfo.getResult().getUserInfo().getWechat();
        StringBuilder examplePicUrl = new StringBuilder();
        for (String url : mImgUrl) {
            examplePicUrl.append(url).append(",");
        }
        // mAreaCode is set only once the area-code response has arrived, and not when a verified
        // phone's area is not listed; without it the number is sent alone. Every URL, the last
        // included, is followed by a comma.
        mAskPresenter.csCreate(email, (mAreaCode == null ? "" : mAreaCode.getAreaCode() + "-") + phone, examplePicUrl.toString(), mProblemType,
                    title, problemContent, mCurrentRoleId, roleName, mCurrentServerCode, token, wechat);
    }

    /**
     * The pool is built once, with a core size of the first batch's photo count plus one, and
     * later submits reuse it. With a SynchronousQueue and an unbounded maximum, each task is
     * handed straight to a thread, and a new thread is created when none is idle. Non-core threads
     * end after 60 idle seconds.
     */
    private void submitPhoto(List<Uri> imgList) {
        if (executor == null) {
            executor = new ThreadPoolExecutor(imgList.size() + 1, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // Workers are daemon threads at priority 9. Uncaught errors are logged with
                    // the thread name.
                    Thread thread = Executors.defaultThreadFactory().newThread(r);
                    thread.setPriority(9);
                    thread.setDaemon(true);
                    thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread t, Throwable e) {
                            LogUtil.e(String.format("Thread [%s] with error [%s]", t.getName(), e.getMessage()));
                        }
                    });
                    return thread;
                }
            }, new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

                }
            });
        }
        // One task per photo. Tasks run in parallel, so upload order and URL order can differ from
        // the picking order.
        for (int i = 0; i < imgList.size(); i++) {
            final Uri uri = imgList.get(i);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = compressPhoto(uri);
                        if (bitmap != null) {
                            // The hash and the hex text of the compressed bitmap are the image
                            // fields passed to imageUploadByChar.
                            final String compressMd5 = StringUtil.getMD5(bitmap.toString());
                            byte[] bytes = ImagePicker.getInstance().bitmap2Bytes(bitmap);
                            final String hexPic = ImagePicker.byte2hex(bytes);
                            LogUtil.i(LOG_TAG, hexPic);
                            // Only the compression and encoding run on the pool thread. The upload
                            // call is posted back through the handler.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAskPresenter.imageUploadByChar("pftn", compressMd5, hexPic, mPlatformEntity.getUid(), mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(), "3.5.14");
                                }
                            });
                        } else {
                            // A photo that cannot be read counts as a failed upload, so the
                            // question still goes out.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setImageUpLoadResult(new ImageUpLoad());
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void csCreateResult(CommonResult result) {
        if (result == null) {
            return;
        }
        toast(result.getMessage());
        if ("1000".equals(result.getCode())) {
            TextView content = mContentLayout.findViewById(R.id.cs_ask_ed_content);
            content.setText("");
            if (mObserver != null) {
                mObserver.onEvent("reply_click");
            }
        }
    }
    //问题提交失败
    @Override
    public void createFailed(String errStr) {
        // Resets the counter after a failed create.
        responseTimes = 0;
    }
    //问题类型
    private void initProblemType(final TextView typeView) {
        try {
            final String[] types = getResources().getStringArray(R.array.m_twpf_cs_params_ask);
            final String[] codes = getResources().getStringArray(R.array.m_twpf_cs_params_ask_code);
            if (types != null && codes != null && types.length > 0 && types.length == codes.length) {
                typeView.setText(types[0]);
                mProblemType = codes[0];

                typeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getContext()).setItems(types , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                typeView.setText(types[which]);
                                mProblemType = codes[which];
                            }
                        }).show();
                    }
                });
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //响应地区码设置
    @Override
    public void setAreaCode(PhoneArea phoneArea) {
        // A missing or empty hot list is replaced by two built-in entries, keyed "886" and "852",
        // each with its own phone pattern and a localized name.
        if (phoneArea == null || phoneArea.getData() == null || phoneArea.getData().getArea() == null || phoneArea.getData().getArea().getHot() == null || phoneArea.getData().getArea().getHot().size() < 1 ) {
            phoneArea = new PhoneArea();
            phoneArea.setData(new PhoneArea.DataBean()); //默认加入 台湾和香港
            phoneArea.getData().setArea(new PhoneArea.DataBean.AreaBean());
            phoneArea.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());
            PhoneArea.DataBean.AreaBean.HotBean twBean = new PhoneArea.DataBean.AreaBean.HotBean();
            twBean.setAreaKey("886");
            twBean.setPattern("^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
            twBean.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_tw_code"));
            phoneArea.getData().getArea().getHot().add(twBean);

            PhoneArea.DataBean.AreaBean.HotBean hkBean = new PhoneArea.DataBean.AreaBean.HotBean();
            hkBean.setAreaKey("852");
            hkBean.setPattern("^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$");
            hkBean.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_hk_code"));
            phoneArea.getData().getArea().getHot().add(hkBean);
        }
        initPhoneArea(phoneArea.getData().getArea().getHot());
    }
    //地区码
    private void initPhoneArea(final List<PhoneArea.DataBean.AreaBean.HotBean> areas) {
        // Each dialog choice updates both the label and mAreaCode.
        final TextView phoneAreaView = mContentLayout.findViewById(R.id.cs_ask_phone_area);
        // An empty list leaves the area view without a picker and mAreaCode unchanged.
        if (areas == null || areas.isEmpty()) {
            return;
        }
        final String[] texts = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            texts[i] = areas.get(i).getAreaName();
        }
        phoneAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setItems(texts , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        phoneAreaView.setText(texts[which]);
                        mAreaCode = areas.get(which);
                    }
                }).show();
            }
        });
        MemberInfo.ResultBean.UserInfoBean.PhoneInfoBean areaBean = null;
        if (mMemberInfo != null && mMemberInfo.getResult() != null && mMemberInfo.getResult().getUserInfo() != null) {
            areaBean = mMemberInfo.getResult().getUserInfo().getPhoneInfo();
        }
        // For a verified phone, the entry whose area code equals the stored one is selected. If
        // none matches, mAreaCode keeps its current value.
        if (areaBean != null && areaBean.isIsAuthPhone()) {
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).getAreaCode().equals(areaBean.getAreaCode())) {
                    phoneAreaView.setText(areas.get(i).getAreaName());
                    mAreaCode = areas.get(i);
                    break;
                }
            }
        } else {
            // Otherwise the default is the entry keyed "886", or the first entry when there is
            // none.
            PhoneArea.DataBean.AreaBean.HotBean defArea = areas.get(0);
            for (PhoneArea.DataBean.AreaBean.HotBean area : areas) {
                if ("886".equalsIgnoreCase(area.getAreaKey())) {
                    defArea = area;
                    break;
                }
            }
            phoneAreaView.setText(defArea.getAreaName());
            mAreaCode = defArea;
        }
    }
    //手机
    private void initPhone(final TextView phone, final ImageView cancel) {
        // The clear button starts hidden and is shown once the field is prefilled with the stored
        // phone.
        cancel.setVisibility(View.GONE);
        MemberInfo.ResultBean.UserInfoBean.PhoneInfoBean phoneInfo = null;
        if (mMemberInfo != null && mMemberInfo.getResult() != null && mMemberInfo.getResult().getUserInfo() != null) {
            phoneInfo = mMemberInfo.getResult().getUserInfo().getPhoneInfo();
        }
        if (phoneInfo != null && !TextUtils.isEmpty(phoneInfo.getPhone())) {
            phone.setText(phoneInfo.getPhone());
            cancel.setVisibility(View.VISIBLE);
        }
        // Shows the clear button whenever the field has text and hides it when the field is empty.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.setText("");
                cancel.setVisibility(View.GONE);
            }
        });
    }
    //邮箱
    private void initEmail(final TextView email, final ImageView cancel) {
        // Email mirrors initPhone: prefilled from the stored email, with a clear button tied to
        // the field's text.
        cancel.setVisibility(View.GONE);
        MemberInfo.ResultBean.UserInfoBean.EmailInfoBean emailInfo = null;
        if (mMemberInfo != null && mMemberInfo.getResult() != null && mMemberInfo.getResult().getUserInfo() != null) {
            emailInfo = mMemberInfo.getResult().getUserInfo().getEmailInfo();
        }
        if (emailInfo != null && !TextUtils.isEmpty(emailInfo.getEmail())) {
            email.setText(emailInfo.getEmail());
            cancel.setVisibility(View.VISIBLE);
        }
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email.setText("");
                cancel.setVisibility(View.GONE);
            }
        });
    }
    //玩家响应
    @Override
    public void setGameServerRole(final GameServerRole result) {
        if (result == null) {
            return;
        }
        // Only code "1000" fills the fields. The game and server codes come from the platform
        // entity, while their names come from the response.
        if ("1000".equals(result.getCode())) {
            final TextView game = mContentLayout.findViewById(R.id.cs_ask_qs_game);
            game.setText(result.getGameName());
            TextView server = mContentLayout.findViewById(R.id.cs_ask_qs_server);
            server.setText(result.getServerName());
            mCurrentGameCode = mPlatformEntity.getGameCode();
            mCurrentServerCode = mPlatformEntity.getServerCode();
            List<GameServerRole.ListBean> roleBeanList = result.getList();
            if (roleBeanList != null && roleBeanList.size() > 0) {
                final TextView role = mContentLayout.findViewById(R.id.cs_ask_qs_role);
                // A single role is selected at once. Several roles get a picker, which opens
                // immediately through performClick so the user must choose. With no roles,
                // mCurrentRoleId stays empty and submission is blocked.
                if (result.getList().size() == 1) {
                    role.setText(result.getList().get(0).getName());
                    mCurrentRoleId = result.getList().get(0).getRoleid() + "";
                } else if (result.getList().size() > 1) {
                    final String[] roleNames = new String[result.getList().size()];
                    final String[] roleIds = new String[result.getList().size()];
                    for (int i = 0; i < result.getList().size(); i++) {
                        roleNames[i] = result.getList().get(i).getName();
                        roleIds[i] = result.getList().get(i).getRoleid() + "";
                    }
                    role.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(getContext()).setItems(roleNames , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    role.setText(roleNames[which]);
                                    mCurrentRoleId = roleIds[which];
                                }
                            }).show();
                        }
                    });
                    role.performClick();
                }
            }
        }
    }

    /**
     * The observer is told "reply_click" after a question is created with code "1000".
     */
    public void setObserver(FragmentObserver observer) {
        mObserver = observer;
    }
}
