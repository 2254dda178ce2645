// Stand-in for the Taobao open-platform SDK class of this name, written for this project.
// It never reaches AliGenie/Taobao: nothing here makes a network call.
package com.taobao.api.request;

import com.taobao.api.response.AlibabaAilabsAligenieOpenvideoScenepushResponse;

import java.util.List;

/**
 * Builds the request for the single-video scene push. Unlike the SDK request, this stub has no
 * check method, so nothing is validated before execute runs. It also puts param_list into the text
 * parameters as the list of objects rather than as JSON text. So when the client here serializes
 * the list, each video's fields appear under their Java camelCase names (albumId, playUrl) instead
 * of the SDK's snake_case API field names.
 */
public class AlibabaAilabsAligenieOpenvideoScenepushRequest extends ScenePushRequest<AlibabaAilabsAligenieOpenvideoScenepushResponse, AlibabaAilabsAligenieOpenvideoScenepushRequest.RawSingleVideo> {

    @Override
    public String getApiMethodName() {
        return "alibaba.ailabs.aligenie.openvideo.scenepush";
    }

    @Override
    public Class<AlibabaAilabsAligenieOpenvideoScenepushResponse> getResponseClass() {
        return AlibabaAilabsAligenieOpenvideoScenepushResponse.class;
    }

    public static class RawSingleVideo {

        private String id;
        private String albumId;
        private String title;
        private String description;
        private Long duration;
        private Long chargeType;
        private Long commonCateId;
        private List<String> supportDefinition;
        private String playUrl;
        private String coverUrl;
        private String oupgcType;
        private String contentScore;
        private Long orderIndex;
        private String operation;
        private Long suggestMaxPrice;
        private Long suggestMinPrice;
        private Long costPrice;
        private Long auditionSecond;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Long getDuration() {
            return duration;
        }

        public void setDuration(Long duration) {
            this.duration = duration;
        }

        public Long getChargeType() {
            return chargeType;
        }

        public void setChargeType(Long chargeType) {
            this.chargeType = chargeType;
        }

        public Long getCommonCateId() {
            return commonCateId;
        }

        public void setCommonCateId(Long commonCateId) {
            this.commonCateId = commonCateId;
        }

        public List<String> getSupportDefinition() {
            return supportDefinition;
        }

        public void setSupportDefinition(List<String> supportDefinition) {
            this.supportDefinition = supportDefinition;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getOupgcType() {
            return oupgcType;
        }

        public void setOupgcType(String oupgcType) {
            this.oupgcType = oupgcType;
        }

        public String getContentScore() {
            return contentScore;
        }

        public void setContentScore(String contentScore) {
            this.contentScore = contentScore;
        }

        public Long getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(Long orderIndex) {
            this.orderIndex = orderIndex;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public Long getSuggestMaxPrice() {
            return suggestMaxPrice;
        }

        public void setSuggestMaxPrice(Long suggestMaxPrice) {
            this.suggestMaxPrice = suggestMaxPrice;
        }

        public Long getSuggestMinPrice() {
            return suggestMinPrice;
        }

        public void setSuggestMinPrice(Long suggestMinPrice) {
            this.suggestMinPrice = suggestMinPrice;
        }

        public Long getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(Long costPrice) {
            this.costPrice = costPrice;
        }

        public Long getAuditionSecond() {
            return auditionSecond;
        }

        public void setAuditionSecond(Long auditionSecond) {
            this.auditionSecond = auditionSecond;
        }
    }
}
