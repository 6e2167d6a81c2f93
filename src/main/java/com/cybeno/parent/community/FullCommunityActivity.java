/*
 * Reconfigures the class community screen purely through fields set in the constructor, before its
 * onCreate runs.
 */
package com.cybeno.parent.community;

/**
 * 全园社区: the class feed's screen with the whole school's list (type "1"), like/comment code 6
 * and publishing type 0 / typeid 1.
 */
public class FullCommunityActivity extends ClassCommunityActivity {

    public FullCommunityActivity() {
        title = "全园社区";
        listType = "1";
        code = 6;
        releaseType = 0;
        releaseTypeId = 1;
    }
}
