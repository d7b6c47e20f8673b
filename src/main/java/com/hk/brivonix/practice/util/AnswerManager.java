/*
 * A single shared instance reads and writes answer drafts through the greenDAO session from
 * CommonStartManager, fetched again on every call. The presenter replaces a question's draft with
 * delete then save by question number, and upload results are written back by file path.
 * findSubmitAnswer reads a whole homework back grouped by question, and a successful commit clears
 * it by homework number. Every SQLiteException goes to AssistDbHelper.createTableIfNeed, and the
 * call then returns its empty result (null, false or nothing) without retrying.
 */
package com.hk.brivonix.practice.util;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.hk.brivonix.practice.model.HomeworkSubmitModel;
import com.hk.brivonix.practice.model.SubmitAnswerModel;
import com.hk.zenvenix.common.greendao.gen.AnswerModelDao;
import com.hk.zenvenix.common.greendao.helper.AssistDbHelper;
import com.hk.zenvenix.common.manager.CommonStartManager;
import com.hk.zenvenix.common.model.AnswerModel;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local answer drafts (table answer_model). Type 1 is text, 2 image, 3 audio, 6 video; a file
 * answer counts as uploaded once it has its url (image, audio) or its content (video).
 * Lookups take 1 for a homework number and 2 for a question number.
 */
public class AnswerManager {
    private static final AnswerManager INSTANCE = new AnswerManager();

    public static AnswerManager getInstance() {
        return INSTANCE;
    }

    private AnswerModelDao dao() {
        return CommonStartManager.getInstance().getDaoSession().getAnswerModelDao();
    }

    private WhereCondition byNumber(String number, int homeworkOrQuestion) {
        // Any value other than 1 selects by question number.
        return homeworkOrQuestion == 1 ? AnswerModelDao.Properties.HomeworkNumber.eq(number)
                : AnswerModelDao.Properties.QuestionNumber.eq(number);
    }

    public List<AnswerModel> find(String number, int homeworkOrQuestion) {
        // An empty number gives null rather than an empty list, the same result as a database
        // error.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            return dao().queryBuilder().where(byNumber(number, homeworkOrQuestion)).list();
        } catch (SQLiteException e) {
            AssistDbHelper.createTableIfNeed(e);
            return null;
        }
    }

    public void save(List<AnswerModel> answerList) {
        if (answerList == null || answerList.isEmpty()) {
            return;
        }
        try {
            // The whole list is inserted in one transaction.
            dao().insertInTx(answerList);
        } catch (SQLiteException e) {
            AssistDbHelper.createTableIfNeed(e);
        }
    }

    public void delete(String number, int homeworkOrQuestion) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        try {
            // Runs as a single SQL delete, without detaching entities from the session's identity
            // scope.
            dao().queryBuilder().where(byNumber(number, homeworkOrQuestion)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (SQLiteException e) {
            AssistDbHelper.createTableIfNeed(e);
        }
    }

    public boolean exist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            // True when any draft row, of any homework, refers to this file path.
            return dao().queryBuilder().where(AnswerModelDao.Properties.FilePath.eq(filePath)).count() > 0;
        } catch (SQLiteException e) {
            AssistDbHelper.createTableIfNeed(e);
            return false;
        }
    }

    public void uploadStorageIdAndUrl(String filePath, long storageId, String url) {
        // Updates every row with this file path at once, so all drafts sharing the file get the
        // same storage id and URL; a non-empty URL is what makes an image or audio count as
        // uploaded.
        update("UPDATE " + AnswerModelDao.TABLENAME + " SET " + AnswerModelDao.Properties.StorageId.columnName
                + "=?, " + AnswerModelDao.Properties.Url.columnName + "=? WHERE "
                + AnswerModelDao.Properties.FilePath.columnName + "=?", new Object[]{storageId, url, filePath});
    }

    public void uploadContent(String filePath, String content) {
        // Video rows count as uploaded once content is set, so this marks every row for the file
        // as done.
        update("UPDATE " + AnswerModelDao.TABLENAME + " SET " + AnswerModelDao.Properties.Content.columnName
                + "=? WHERE " + AnswerModelDao.Properties.FilePath.columnName + "=?", new Object[]{content, filePath});
    }

    private void update(String sql, Object[] args) {
        try {
            dao().getDatabase().execSQL(sql, args);
        } catch (SQLiteException e) {
            AssistDbHelper.createTableIfNeed(e);
        }
    }

    /**
     * Groups a homework's saved answers by question. Questions whose files have not finished
     * uploading go to questionIndexList and make isSubmit false; with skipNotUploaded those file
     * answers are left out of submitAnswerList, otherwise every saved answer is in it.
     */
    public HomeworkSubmitModel findSubmitAnswer(String homeworkNumber, boolean skipNotUploaded) {
        HomeworkSubmitModel model = new HomeworkSubmitModel();
        model.submitAnswerList = new ArrayList<>();
        model.questionIndexList = new ArrayList<>();
        List<AnswerModel> answers = find(homeworkNumber, 1);
        // LinkedHashMap keeps questions in the order their first answer was read.
        Map<String, SubmitAnswerModel> byQuestion = new LinkedHashMap<>();
        if (answers != null) {
            for (AnswerModel answer : answers) {
                boolean notUploaded = isNotUploaded(answer);
                // Each 1-based question index is listed once, however many of its files are still
                // uploading.
                if (notUploaded && !model.questionIndexList.contains(answer.getQuestionIndex())) {
                    model.questionIndexList.add(answer.getQuestionIndex());
                }
                // Example: question A has a text row and an image without a URL. With
                // skipNotUploaded its body holds only the text, and without it both rows; either
                // way A's index is listed and isSubmit is false.
                if (notUploaded && skipNotUploaded) {
                    continue;
                }
                SubmitAnswerModel submit = byQuestion.get(answer.getQuestionNumber());
                if (submit == null) {
                    submit = new SubmitAnswerModel();
                    submit.questionNumber = answer.getQuestionNumber();
                    submit.body = new ArrayList<>();
                    byQuestion.put(answer.getQuestionNumber(), submit);
                }
                submit.body.add(answer);
            }
        }
        model.submitAnswerList.addAll(byQuestion.values());
        // isSubmit depends only on uploads, not on skipNotUploaded.
        model.isSubmit = model.questionIndexList.isEmpty();
        return model;
    }

    private boolean isNotUploaded(AnswerModel answer) {
        switch (answer.getType()) {
            case 2:
            case 3:
                return TextUtils.isEmpty(answer.getUrl());
            case 6:
                return TextUtils.isEmpty(answer.getContent());
            // Text and any other type never wait for an upload.
            default:
                return false;
        }
    }
}
