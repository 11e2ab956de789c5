/*
 * Turns a news-detail JSON payload into a NewsDetailBean; the payload is either a bare object or
 * an array, and for an array only the first object is used. Plain fields are copied key by key
 * through CoreJsonUtil.parseJsonBykey. Then the nested sections (attr, indexpic, video, material,
 * special_datas, treasure) are each read inside their own try block, so a missing or malformed
 * section leaves only that part of the bean unset. Image and media URLs are built by joining host,
 * dir, filepath and filename. A failure in the top-level parse reaches the caller.
 */
package com.zenbefen.android.library.baiduspeech.utils;

import android.text.TextUtils;

import com.zenbefen.android.library.baiduspeech.beans.IndexPicBean;
import com.zenbefen.android.library.baiduspeech.beans.NewsBean;
import com.zenbefen.android.library.baiduspeech.beans.NewsDetailBean;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailJsonUtil {
    public static NewsDetailBean getNewsDetailContent(String data) throws Exception {
        NewsDetailBean bean = new NewsDetailBean();
        JSONObject obj;
        // Newlines are stripped before parsing, and a null data throws here.
        String s = data.replaceAll("\n", "");

        // For an array payload only element 0 is read; an empty array makes getJSONObject(0)
        // throw, and that exception reaches the caller.
        if (s.startsWith("[")) {
            JSONArray array = new JSONArray(s);
            obj = array.getJSONObject(0);
        } else {
            obj = new JSONObject(s);
        }

        bean.setId(CoreJsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(CoreJsonUtil.parseJsonBykey(obj, "title"));
        bean.setContent(CoreJsonUtil.parseJsonBykey(obj, "content"));
        bean.setContent_read(CoreJsonUtil.parseJsonBykey(obj, "content_read"));
        bean.setPublish_time(CoreJsonUtil.parseJsonBykey(obj, "publish_time"));
        bean.setSource(CoreJsonUtil.parseJsonBykey(obj, "source"));
        bean.setComm_num(CoreJsonUtil.parseJsonBykey(obj, "comm_num"));
        bean.setContent_url(CoreJsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setColumn_name(CoreJsonUtil.parseJsonBykey(obj, "column_name"));
        bean.setBrief(CoreJsonUtil.parseJsonBykey(obj, "brief"));
        bean.setModule_id(CoreJsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setDuration(CoreJsonUtil.parseJsonBykey(obj, "duration"));

        bean.setColumn_id(CoreJsonUtil.parseJsonBykey(obj, "column_id"));
        bean.setContent_id(CoreJsonUtil.parseJsonBykey(obj, "content_id"));

        bean.setBundle_id(CoreJsonUtil.parseJsonBykey(obj, "bundle_id"));
        bean.setModule_id(CoreJsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setKeywords(CoreJsonUtil.parseJsonBykey(obj, "keywords"));

        bean.setIsComment(CoreJsonUtil.parseJsonBykey(obj, "iscomment"));
        bean.setContent_fromid(CoreJsonUtil.parseJsonBykey(obj, "content_fromid"));

        // voice_read sits under attr; if attr is absent the exception is swallowed and voice_read
        // stays unset.
        try {
            JSONObject attr = obj.getJSONObject("attr");
            bean.setVoice_read(CoreJsonUtil.parseJsonBykey(attr, "voice_read"));
        } catch (Exception e) {
        }

        try {
            JSONObject ipicObj = obj.getJSONObject("indexpic");
            IndexPicBean indexPicBean = new IndexPicBean();
            if (ipicObj != null) {
                indexPicBean.setHost(CoreJsonUtil.parseJsonBykey(ipicObj, "host"));
                indexPicBean.setDir(CoreJsonUtil.parseJsonBykey(ipicObj, "dir"));
                indexPicBean.setFilepath(CoreJsonUtil.parseJsonBykey(ipicObj, "filepath"));
                indexPicBean.setFilename(CoreJsonUtil.parseJsonBykey(ipicObj, "filename"));
                bean.setIndexpicBean(indexPicBean);
                bean.setIndexpic(CoreJsonUtil.parseJsonBykey(ipicObj, "host") + CoreJsonUtil.parseJsonBykey(ipicObj, "dir")
                        + CoreJsonUtil.parseJsonBykey(ipicObj, "filepath") + CoreJsonUtil.parseJsonBykey(ipicObj, "filename"));
            }
        } catch (Exception e) {
        }

        JSONObject vObj = null;
        try {
            vObj = obj.getJSONObject("video");
            bean.setVideo_id(CoreJsonUtil.parseJsonBykey(vObj, "id"));
            bean.setVideo_url(CoreJsonUtil.parseJsonBykey(vObj, "host") + "/" + CoreJsonUtil.parseJsonBykey(vObj, "dir") +
                    CoreJsonUtil.parseJsonBykey(vObj, "filepath") + CoreJsonUtil.parseJsonBykey(vObj, "filename"));

            bean.setIs_audio(CoreJsonUtil.parseJsonBykey(vObj, "is_audio"));
            // aspect is read as "W:H". A part that is zero or negative falls back on its own to 4
            // or 3, so "16:0" gives 16 by 3. A non-number, or a string with no colon, throws
            // inside this block and sets both parts to 4:3. When video itself is absent the outer
            // catch skips all of this, and neither ratio is set.
            try {
                String aspect = CoreJsonUtil.parseJsonBykey(vObj, "aspect");
                String[] ratio = aspect.split(":");
                if (Integer.parseInt(ratio[0]) <= 0) {
                    bean.setRatio_width(4);
                } else {
                    bean.setRatio_width(Integer.parseInt(ratio[0]));
                }
                if (Integer.parseInt(ratio[1]) <= 0) {
                    bean.setRatio_height(3);
                } else {
                    bean.setRatio_height(Integer.parseInt(ratio[1]));
                }
            } catch (Exception e) {
                bean.setRatio_width(4);
                bean.setRatio_height(3);
            }
        } catch (Exception e) {
        }

        String id;
        String icon;
        JSONObject defaObj;
        ArrayList<String> pics = new ArrayList<>();
        ArrayList<String> outurls = new ArrayList<>();
        try {
            // Only material entries with an empty id are kept. pics and outurls grow together, so
            // index i of both arrays describes the same entry. An exception on any entry ends the
            // loop, but entries gathered before it are still stored, because the arrays are set
            // after this try.
            JSONArray materialArr = obj.getJSONArray("material");
            if (materialArr != null) {
                int size = materialArr.length();
                for (int k = 0; k < size; k++) {
                    JSONObject ma = materialArr.getJSONObject(k);
                    defaObj = ma.getJSONObject("pic");
                    id = CoreJsonUtil.parseJsonBykey(ma, "id");
                    if(TextUtils.isEmpty(id)) {

                        // Outlinks and GIFs keep their stored path as is. Other pictures get the
                        // width from CommonUtil.Variable.getWidth() followed by "x/", placed after
                        // dir; a width of 720 yields host + dir + "720x/" + filepath + filename.
                        if (CoreJsonUtil.parseJsonBykey(defaObj, "is_outlink").equals("1")
                                || CoreJsonUtil.parseJsonBykey(defaObj, "filename").endsWith(".gif")) {
                            icon = CoreJsonUtil.parseJsonBykey(defaObj, "host") + CoreJsonUtil.parseJsonBykey(defaObj, "dir") + CoreJsonUtil.parseJsonBykey(defaObj, "filepath") + CoreJsonUtil.parseJsonBykey(defaObj, "filename");
                        } else {
                            icon = CoreJsonUtil.parseJsonBykey(defaObj, "host") + CoreJsonUtil.parseJsonBykey(defaObj, "dir") + CommonUtil.Variable.getWidth() + "x/" + CoreJsonUtil.parseJsonBykey(defaObj, "filepath") + CoreJsonUtil.parseJsonBykey(defaObj, "filename");
                        }

                        String outurl = CoreJsonUtil.parseJsonBykey(defaObj, "outurl");
                        outurls.add(outurl);
                        pics.add(icon);
                    }
                }
            }
        } catch (Exception e) {
        }
        // The arrays are set even when nothing was collected, in which case they are empty.
        String[] materal = new String[pics.size()];
        String[] outurl = new String[outurls.size()];
        bean.setMaterial(pics.toArray(materal));
        bean.setOuturl(outurls.toArray(outurl));
        bean.setContent_material_list(CoreJsonUtil.parseJsonBykey(obj, "content_material_list"));

        JSONObject sobj;
        ArrayList<NewsBean> specialList = new ArrayList<>();
        // setSpecialData runs only after the whole loop, so one failing entry drops the entire
        // list. The treasure lookup is nested inside this try, so a failure in special_datas also
        // skips it.
        try {
            if (!CommonUtil.Util.isEmpty(CoreJsonUtil.parseJsonBykey(obj, "special_datas"))) {
                JSONArray specialArr = obj.getJSONArray("special_datas");
                int sl = specialArr.length();
                for (int si = 0; si < sl; si++) {
                    sobj = specialArr.getJSONObject(si);
                    NewsBean newsBean = new NewsBean();
                    newsBean.setId(CoreJsonUtil.parseJsonBykey(sobj, "id"));
                    newsBean.setOutlink(CoreJsonUtil.parseJsonBykey(sobj, "link"));
                    // imgUrl is set only when indexpic is non-empty; otherwise the NewsBean keeps
                    // its default.
                    if (!CommonUtil.Util.isEmpty(CoreJsonUtil.parseJsonBykey(sobj, "indexpic"))) {
                        JSONObject picObj = sobj.getJSONObject("indexpic");
                        newsBean.setImgUrl(CoreJsonUtil.parseJsonBykey(picObj, "host") + CoreJsonUtil.parseJsonBykey(picObj, "dir") + CoreJsonUtil.parseJsonBykey(picObj, "filepath") + CoreJsonUtil.parseJsonBykey(picObj, "filename"));
                    }
                    specialList.add(newsBean);
                }
                bean.setSpecialData(specialList);
            }
            try {
                // Only the first treasure entry is read.
                if (!CommonUtil.Util.isEmpty(CoreJsonUtil.parseJsonBykey(obj, "treasure"))) {
                    JSONArray treasure = obj.getJSONArray("treasure");
                    JSONObject jsonObject = treasure.getJSONObject(0);
                    if (jsonObject != null) {
                        bean.setTreasure_img(CoreJsonUtil.parseJsonBykey(jsonObject, "treasure_img"));
                        bean.setTreasure_id(CoreJsonUtil.parseJsonBykey(jsonObject, "treasure_id"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The share data is built by CommonUtil.JsonUtil from the same top-level object.
        bean.setShareMap(CommonUtil.JsonUtil.getShareMap(obj));
        return bean;
    }
}
