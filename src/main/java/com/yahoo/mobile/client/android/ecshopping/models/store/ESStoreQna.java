/*
 * Maps a store Q&A response into one question with its answers, plus the store it belongs to.
 * parse applies replaceEmptyArrayByNull to the raw text and then maps the whole result object. The
 * two answer helpers walk qna.answers.answer and treat any missing link as no answers.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonElement;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.List;

public class ESStoreQna extends GsonDataModel {

    public StoStoreQuestion qna;
    public ESStore store;

    public static ESStoreQna parse(final String json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        JsonElement object = getResultsInResult(StringUtils.replaceEmptyArrayByNull(json));
        if (object == null || checkNull(object, "Result")) {
            return null;
        }

        return parse(object.toString(), ESStoreQna.class);
    }

    /**
     * index must lie between 0 and getAnswerCount() minus one. The method returns null only when
     * the question, its answers holder or the list is missing.
     */
    public StoStoreAnswer getAnswer(int index) {
        if (null != qna && null != qna.answers && null != qna.answers.answer) {
            return qna.answers.answer.get(index);
        }
        return null;
    }

    public int getAnswerCount() {
        if (null != qna && null != qna.answers && null != qna.answers.answer) {
            return qna.answers.answer.size();
        }
        return 0;
    }

    public static class StoStoreAnswers {
        public List<StoStoreAnswer> answer;
    }

    public static class StoStoreQuestion {
        public String content;
        public String title;
        public long createTime;
        public String msgId;
        public StoStoreAnswers answers;
    }

    public static class StoStoreAnswer {
        public String content;
        public long createTime;
        public String msgId;
    }
}
