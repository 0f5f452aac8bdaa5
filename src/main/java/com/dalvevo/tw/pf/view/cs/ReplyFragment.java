/*
 * Shows the user's customer-service questions in two tabs, new replies and old replies. Each tab
 * is a paging list filled page by page through the reply presenter. Tapping an item fetches that
 * question's thread and replaces the lists with a detail view, where the user can ask again
 * (optionally with an uploaded image) or rate a support reply. Member info comes from
 * PlatformManager if it is cached, or is fetched first, and initView only runs once that step has
 * finished. The lists and the detail view are created lazily inside the shared content FrameLayout
 * and are switched by visibility.
 */
package com.dalvevo.tw.pf.view.cs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.GameServerRole;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.bean.QuestionDetail;
import com.dalvevo.common.pf.bean.QuestionList;
import com.dalvevo.common.pf.contract.CsAskContract;
import com.dalvevo.common.pf.contract.CsReplyContract;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.presenter.CsAskPresenter;
import com.dalvevo.common.pf.presenter.CsReplyPresenter;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.helper.ImagePicker;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.tw.pf.view.adapter.ReplyNewAdapter;
import com.dalvevo.tw.pf.view.adapter.ReplyOldAdapter;
import com.dalvevo.tw.pf.widget.PagingListView;
import com.dalvevo.tw.pf.widget.RatingBarView;

import java.util.ArrayList;

/**
 * Implements three presenter view contracts, so results from the reply, member-info and ask
 * presenters all arrive back in the set* methods below.
 */
public class ReplyFragment extends BaseFragment implements CsReplyContract.View, MemberInfoContract.View, CsAskContract.View {

	private static final String LOG_TAG = "ReplyFragment";
	private TextView newReply;
	private ImageView mClose;
	private TextView oldReply;
	private TextView mTitle;
	private LinearLayout mTab;
	private FrameLayout mContent;
	private PagingListView pagingListView;//新的回覆
	private PagingListView oldPagingListView;//舊的回覆
	private ArrayList<QuestionList.ResultBean> questionList;
	private ArrayList<QuestionList.ResultBean> oldQuestionList;
	private ReplyNewAdapter replyNewAdapter;
	private ReplyOldAdapter replyOldAdapter;
	private ReplyDetailView replyDetailView;
	private QuestionList.ResultBean mDetailQuestion;//详情中显示的问题，再次提问时使用
	/**
	 * Next page index to request for new replies: 0 means nothing has loaded yet, so selecting the
	 * tab starts the first load, and -1 means the last page has arrived, so paging stops.
	 */
	private int mCurrentPage = 0;
	private int mCurrentPageOld = 0;
	/**
	 * Stays null when the member-info fetch returns nothing, and later requests are then sent with
	 * it as it is.
	 */
	private String token;
	private MemberInfo.ResultBean.UserInfoBean userInfo;
	/**
	 * Each presenter is attached in onViewCreated and detached in onDestroy, so callbacks arrive
	 * only between those two points.
	 */
	private CsAskPresenter mAskPresenter = new CsAskPresenter();
	private CsReplyPresenter mPresenter = new CsReplyPresenter();
	private MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();
	private QuestionList.ResultBean mQuestionCreateBean;//点击回覆中的一条item时保存，用于在详情中显示创单图片

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
		mClose = view.findViewById(R.id.sub_close);
		mTitle = view.findViewById(R.id.sub_title);
		mTab = view.findViewById(R.id.sub_tab);
		mContent = view.findViewById(R.id.base_sub_content);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAskPresenter.attachView(this);
		mPresenter.attachView(this);
		mMemberInfoPresenter.attachView(this);
		// A cached member info skips the network call; otherwise the fetched result arrives in
		// setMemberInfo, which then calls initView.
		MemberInfo memberInfo = PlatformManager.getInstance().getMemberInfo();
		if (memberInfo != null && memberInfo.getResult() != null) {
			token = memberInfo.getResult().getToken();
			userInfo = memberInfo.getResult().getUserInfo();
			initView();
		} else {
			// The cast requires the host activity to be a PlatformActivity; any other host throws
			// ClassCastException here.
			PlatformEntity entity = ((PlatformActivity) getLifecycleActivity()).getPlatformEntity();
			mMemberInfoPresenter.getMemberInfo("3.5.14",
					entity.getLoginType(),
					entity.getRoleId(),
					entity.getServerCode(),
					entity.getSign(), entity.getTimestamp(), entity.getUid());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAskPresenter.detachView();
		mPresenter.detachView();
		mMemberInfoPresenter.detachView();
	}


	private void initView() {
		mTitle.setText(R.string.m_twpf_cs_reply);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getLifecycleActivity().finish();
			}
		});
		mTab.setVisibility(View.VISIBLE);
		newReply = mTab.findViewById(R.id.sub_tab_0);
		newReply.setText(R.string.m_twpf_cs_new_reply);
		newReply.setVisibility(View.VISIBLE);
		newReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newReply();
			}
		});
		oldReply = mTab.findViewById(R.id.sub_tab_1);
		oldReply.setText(R.string.m_twpf_cs_old_reply);
		oldReply.setVisibility(View.VISIBLE);
		oldReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oldReply();
			}
		});
		// Selects the new-reply tab through its own click handler, which also requests the first
		// page.
		newReply.performClick();
	}

	private void newReply() {
		oldReply.setSelected(false);
		newReply.setSelected(true);
		mTitle.setText(R.string.m_twpf_cs_new_reply);
		if (oldPagingListView != null) {
			oldPagingListView.setVisibility(View.GONE);
		}
		if (replyDetailView != null) {
			replyDetailView.setVisibility(View.GONE);
		}
		if (pagingListView != null) {
			pagingListView.setVisibility(View.VISIBLE);
		}
		// Only the first load happens here, and later pages come from the paging listener. If page
		// data was already fetched, the counter is 1 or -1 (for example, 1 after a first page of
		// 3), so switching back only shows the cached list.
		if (mCurrentPage == 0) {
			// The second argument picks the list: "0" for new replies and "1" for old ones,
			// matching the paging listeners in setQuestionList.
			mPresenter.getNewOldQuestionList(mCurrentPage + "", "0", token);
		}
	}

	private void oldReply() {
		newReply.setSelected(false);
		oldReply.setSelected(true);
		mTitle.setText(R.string.m_twpf_cs_old_reply);
		if (pagingListView != null) {
			pagingListView.setVisibility(View.GONE);
		}
		if (replyDetailView != null) {
			replyDetailView.setVisibility(View.GONE);
		}
		if (oldPagingListView != null) {
			oldPagingListView.setVisibility(View.VISIBLE);
		}
		if (mCurrentPageOld == 0) {
			mPresenter.getNewOldQuestionList(mCurrentPageOld + "", "1", token);
		}
	}

	@Override
	public void createFailed(String s) {
	}

	@Override
	public void setMemberInfo(MemberInfo info) {
		// Both branches call initView so the tabs still appear when the fetch fails, with token
		// and userInfo left at their earlier values.
		if (info != null && info.getResult() != null) {
			token = info.getResult().getToken();
			userInfo = info.getResult().getUserInfo();
			initView();
		} else {
			//如果请求出错就直接显示新回覆
			initView();
		}
	}

	/**
	 * 旧回覆，新回覆数据整合
	 *
	 * @param question
	 * @param isOld
	 */
	@Override
	public void setQuestionList(QuestionList question, boolean isOld) {
		if (question == null) {
			return;
		}
		if (isOld) {
			// The counter rises by one per response, whatever page index is returned. With
			// totalPage 3, a response with pageIndex 1 moves it from 0 to 1. A response with
			// pageIndex 3 sets it to -1, and the listener's >= 0 check then blocks further
			// requests.
			if (question.getPageIndex() >= question.getTotalPage()) {
				mCurrentPageOld = -1;
			} else {
				mCurrentPageOld++;
			}
			// A response shows its own list and hides the other, whichever tab is selected when it
			// arrives.
			if (pagingListView != null) {
				pagingListView.setVisibility(View.GONE);
			}
			if (oldPagingListView == null) {
				oldPagingListView = new PagingListView(getContext());
				// setPadding takes raw pixels, so this spacing does not scale with screen density.
				oldPagingListView.setPadding(14, 10, 44, 25);
				oldPagingListView.setCacheColorHint(0);
				oldPagingListView.setDividerHeight(0);
				mContent.addView(oldPagingListView);
				oldPagingListView.setOnPagingListener(new PagingListView.OnPagingListener() {
					@Override
					public void onPaging() {
						if (mCurrentPageOld >= 0) {
							mPresenter.getNewOldQuestionList(mCurrentPageOld + "", "1", token);//旧回復
						}
					}
				});
			}
			oldPagingListView.setVisibility(View.VISIBLE);
			if (oldQuestionList == null) {
				oldQuestionList = new ArrayList<>();
			}
			if (question.getResult() != null && !question.getResult().isEmpty()) {
				// Entries equal (by ResultBean.equals) to incoming ones are removed and then
				// appended again, so a page that is fetched twice does not duplicate rows; the
				// re-added rows move to the end.
				oldQuestionList.removeAll(question.getResult());
				oldQuestionList.addAll(question.getResult());
			}
			if (replyOldAdapter == null) {
				replyOldAdapter = new ReplyOldAdapter(getContext());
				replyOldAdapter.setCallback(new ReplyOldAdapter.Callback() {
					@Override
					public void onItemClick(QuestionList.ResultBean result) {
						if (result != null) {
							// Stored before the request because setQuestionDetail reads it to add
							// the creation image.
							mQuestionCreateBean = result;
							mPresenter.getDetailById(result, token);//回复详情
						}
					}
				});
				oldPagingListView.setAdapter(replyOldAdapter);
			}
			replyOldAdapter.setDatas(oldQuestionList);
			oldPagingListView.completePaging();

		} else {
			if (question.getPageIndex() >= question.getTotalPage()) {
				mCurrentPage = -1;
			} else {
				mCurrentPage++;
			}
			if (oldPagingListView != null) {
				oldPagingListView.setVisibility(View.GONE);
			}
			if (pagingListView == null) {
				pagingListView = new PagingListView(getContext());
				pagingListView.setPadding(17, 0, 18, 0);
				pagingListView.setCacheColorHint(0);
				mContent.addView(pagingListView);
				pagingListView.setOnPagingListener(new PagingListView.OnPagingListener() {
					@Override
					public void onPaging() {
						if (mCurrentPage >= 0) {
							mPresenter.getNewOldQuestionList(mCurrentPage + "", "0", token);//新回復
						}
					}
				});
			}
			pagingListView.setVisibility(View.VISIBLE);
			if (questionList == null) {
				questionList = new ArrayList<>();
			}
			if (question.getResult() != null && !question.getResult().isEmpty()) {
				questionList.removeAll(question.getResult());
				questionList.addAll(question.getResult());
			}
			if (replyNewAdapter == null) {
				replyNewAdapter = new ReplyNewAdapter(getContext());
				replyNewAdapter.setCallback(new ReplyNewAdapter.Callback() {
					@Override
					public void onItemClick(QuestionList.ResultBean result) {
						if (result != null) {
							// Clicks in either tab update this field, so the detail shows the
							// creation image of the question opened.
							mQuestionCreateBean = result;
							mPresenter.getDetailById(result, token);//回复详情
						}
					}
				});
				pagingListView.setAdapter(replyNewAdapter);
			}
			replyNewAdapter.setDatas(questionList);
			pagingListView.completePaging();
		}
	}

	/**
	 * 设置回复详情
	 *
	 * @param detail
	 */
	@Override
	public void setQuestionDetail(final QuestionList.ResultBean question, QuestionDetail detail) {
		// Both arguments must be non-null; otherwise the screen stays as it was.
		if (question == null) {
			return;
		}
		if (detail == null) {
			return;
		}
		if (pagingListView != null) {
			pagingListView.setVisibility(View.GONE);
		}
		if (oldPagingListView != null) {
			oldPagingListView.setVisibility(View.GONE);
		}
		// Kept in a field because the re-ask listener is created only once. Reading the field
		// makes it act on the question now shown, not on the first question ever opened.
		mDetailQuestion = question;
		if (replyDetailView == null) {
			replyDetailView = new ReplyDetailView(getContext());
			replyDetailView.setReAskListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showReAskDialog(mDetailQuestion);
				}
			});
			mContent.addView(replyDetailView);
		}
		replyDetailView.setVisibility(View.VISIBLE);
		// Clears earlier rows so that reopening a question, or refreshing it after a new reply,
		// rebuilds the thread instead of stacking it.
		replyDetailView.removeItems();
		// The first row is always the original question text, with no image.
		replyDetailView.addPlayerItem(question.getCreateTime(), question.getTheQuestions(), "", userInfo);
		//加一个创单图片
		if (mQuestionCreateBean != null && !TextUtils.isEmpty(mQuestionCreateBean.getImg())) {
			replyDetailView.addPlayerItem("", "", mQuestionCreateBean.getImg(), userInfo);
		}
		if (detail.getResult() != null && !detail.getResult().isEmpty()) {
			for (final QuestionDetail.ResultBean bean : detail.getResult()) {
				// Entries with any role other than "player" or "cs" are left out of the thread.
				if ("player".equals(bean.getReplyRole())) {//玩家
					replyDetailView.addPlayerItem(bean.getReplyTime(), bean.getContent(), bean.getPictureUrl(), userInfo);
				} else if ("cs".equals(bean.getReplyRole())) {//客服回复
					replyDetailView.addCsItem(bean.getReplyTime(), bean.getContent(), bean.getIcon(), bean.getScore(),
							bean.getPictureUrl(), new View.OnClickListener() {//评分
								@Override
								public void onClick(View v) {
									// Each listener captures its own final bean, so every rating
									// targets that reply's id.
									showGradeDialog(question, bean.getId());
								}
							});
				}
			}
		}
	}

	/**
	 * These hold the last re-ask dialog's text box and question, so setImageUpLoadResult can build
	 * the reply once an upload finishes.
	 */
	private EditText mMsgTv;
	private QuestionList.ResultBean mQuestion;

	private void showReAskDialog(final QuestionList.ResultBean question) {
		mQuestion = question;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_cs_reask_dialog, null);
		mMsgTv = view.findViewById(R.id.common_dialog_edit);
		final TextView submitView = view.findViewById(R.id.submit);
		final TextView addImgView = view.findViewById(R.id.add_img);
		final ImageView closeView = view.findViewById(R.id.dialog_close);
		final Dialog dialog = new Dialog(getContext(), R.style.m_twpf_cs_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mMsgTv.getText().toString();
				// Sends the text as typed, even if it is empty, with an empty image URL.
				mPresenter.csReplyCreate(question, content, token, "");
				dialog.dismiss();
			}
		});
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		addImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an image, the dialog closes as soon as the picker succeeds. The reply is
				// created later in setImageUpLoadResult, which reads the text from mMsgTv after
				// the dialog is gone.
				ImagePicker.getInstance().csPick(new ImagePicker.Callback() {
					@Override
					public void onSuccess(String name, String content) {
						PlatformEntity entity = ((PlatformActivity) getLifecycleActivity()).getPlatformEntity();
						mAskPresenter.imageUploadByChar("pftn", name, content,
								entity.getUid(), entity.getSign(), entity.getTimestamp(), "3.5.14");
						dialog.dismiss();
					}
				});
			}
		});
		dialog.show();
	}

	@Override
	public void csCreateResult(CommonResult commonResult) {
	}

	@Override
	public void setReplyCreateResult(QuestionList.ResultBean question, CommonResult commonResult) {
		//添加回复结果
		if (commonResult != null && question != null) {
			toast(commonResult.getMessage());
			// "1000" is treated as success here and in setImageUpLoadResult; success reloads the
			// detail so the new reply appears.
			if ("1000".equals(commonResult.getCode())) {
				mPresenter.getDetailById(question, token);//回复详情
			}
		}
	}

	/**
	 * Reset for each grade dialog. Star positions are 0-based, so tapping the third star gives 3,
	 * and submitting without tapping a star sends 0.
	 */
	private int mScore = 0;

	private void showGradeDialog(final QuestionList.ResultBean question, final int replyId) {
		mScore = 0;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_cs_grade_dialog, null);
		TextView questionView = view.findViewById(R.id.txt_grade_question);
		RatingBarView ratingView = view.findViewById(R.id.ratingbar_grade);

		ratingView.setStarWidth(28);
		final Dialog dialog = new Dialog(getContext(), R.style.m_twpf_cs_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		ratingView.createStarBar(new RatingBarView.OnEfunItemClickListener() {
			@Override
			public void onItemClick(int position) {
				mScore = position + 1;
			}
		});
		questionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the question text view is what submits the score and closes the dialog.
				mPresenter.csReplyScore(question, replyId + "", mScore + "", token);//添加评价
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void setImageUpLoadResult(ImageUpLoad data) {
		if (data == null) {
			return;
		}
		// On success the reply combines the uploaded image URL with the last re-ask text. mMsgTv
		// is null only if no re-ask dialog has been shown, and then an empty text is sent.
		if ("1000".equals(data.getCode())) {
			if (mMsgTv != null) {
				mPresenter.csReplyCreate(mQuestion, mMsgTv.getText().toString(), token, data.getImgUrl());
			} else {
				mPresenter.csReplyCreate(mQuestion, "", token, data.getImgUrl());
			}
		} else {
			toast(data.getMessage());
		}
	}

	@Override
	public void setGameServerRole(GameServerRole gameServerRole) {
	}
}
