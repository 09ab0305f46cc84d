/*
 * Turns the raw protobuf bytes of a server reply into either a success flag or a parsed message,
 * with an int command code choosing which PbUniversal response class to parse. Both static methods
 * convert the code with PBCMD.valueOf and switch over the same commands, pairing each command with
 * the same SC response class, so a new command needs a case in each method. checkResultError
 * parses the bytes, reads the response's exeResult and turns its number into true or false,
 * calling UserManager.Login when the number is 6. factroy parses the same bytes and returns the
 * message itself, or null. Neither method keeps state, and each call parses data afresh, so
 * running both on one reply parses it twice.
 */
package com.prinozo.universal.factroy;

import android.content.Context;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversal.*;
import com.prinozo.universal.ui.login.UserManager;

/**
 * Helper with no fields and only static methods. Callers pass the command code and reply bytes
 * directly, and cast what factroy returns to the response class that matches the command they
 * passed.
 */
public class UnZipDataFactroy {

    /**
     * 返回false，代表解析失败或执行结果不是成功
     */
    public static boolean checkResultError(Context context, int Code, byte[] data) {
        // Holds the exeResult of whichever response class the switch parses. Each listed case
        // either sets it and breaks, or returns early: on a parse failure, or in the feedback-list
        // case, which decides its answer inside the switch.
        PBRESULT result = null;
        // PBCMD.valueOf(int) is the protobuf-generated lookup from a wire number to its enum
        // constant. The switch then picks the SC response class paired with that command, and each
        // class exposes its own getExeResult.
        switch (PBCMD.valueOf(Code)) {
            // The cases below repeat this pattern. Parse data as the command's SC message and keep
            // its exeResult. On InvalidProtocolBufferException, print the trace and return false,
            // so malformed bytes count as a failed call.
            case PbAppCMD:
                try {
                    PbAppSC  entity = PbAppSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    // This early return comes before result is set and skips the result-6 handling
                    // after the switch. A reply that fails to parse therefore never triggers
                    // UserManager.Login.
                    return false;
                }
                break;
            case PbAppUpdateCMD:
                try {
                    PbAppUpdateSC entity = PbAppUpdateSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbAppPageCatelogCMD:
                try {
                    PbAppPageCatelogSC entity = PbAppPageCatelogSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbAppPageContentCMD:
                try {
                    PbAppPageContentSC entity = PbAppPageContentSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbAppContentCMD:
                try {
                    PbAppContentSC entity = PbAppContentSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbAppContentListCMD:
                try {
                    PbAppContentListSC entity = PbAppContentListSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbContentCatelogListCMD:
                try {
                    PbContentCatelogListSC entity = PbContentCatelogListSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbContentImgListCMD:
                try {
                    PbContentImgListSC entity = PbContentImgListSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbFeedbackListCMD:
                try {
                    PbFeedbackListSC entity = PbFeedbackListSC.parseFrom(data);
                    // Unlike every other case, this one returns directly and never reaches the
                    // shared check after the switch. The result number is read once per
                    // comparison, and both 0 and 3 count as success. For example, a feedback list
                    // whose result number is 3 returns true here.
                    if (entity.getExeResult().getNumber() == 0) {
                        return true;
                    } else if (entity.getExeResult().getNumber() == 3) {
                        return true;
                    } else if (entity.getExeResult().getNumber() == 6) {
                        // This repeats the shared handling of result 6 inline: UserManager.Login
                        // gets this context and a null second argument, and false is still
                        // returned, so the caller treats the reply as a failure.
                        UserManager.Login(context, null);
                        return false;
                    } else
                        return false;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
            case PbAddFeedbackCMD:
                try {
                    PbAddFeedbackSC entity = PbAddFeedbackSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbFavoritesListCMD:
                try {
                    PbFavoritesListSC entity = PbFavoritesListSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbAddFavoritesCMD:
                try {
                    PbAddFavoritesSC entity = PbAddFavoritesSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbAddShareCMD:
                try {
                    PbAddShareSC entity = PbAddShareSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbCommentListCMD:
                try {
                    PbCommentListSC entity = PbCommentListSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbAddCommentCMD:
                try {
                    PbAddCommentSC entity = PbAddCommentSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbOrderListCMD:
                try {
                    PbOrderListSC entity = PbOrderListSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbOrderCMD:
                try {
                    PbOrderSC entity = PbOrderSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbEnterpShopListCMD:
                try {
                    PbEnterpShopListSC entity = PbEnterpShopListSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbEnterpWeiboCMD:
                try {
                    PbEnterpWeiboSC entity = PbEnterpWeiboSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbMoreContentListCMD:
                try {
                    PbMoreContentListSC entity = PbMoreContentListSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbPushMessageListCMD:
                try {
                    PbPushMessageListSC entity = PbPushMessageListSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbUpdateUserCheckCMD:
                try {
                    PbUpdateUserCheckSC entity = PbUpdateUserCheckSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbJoinActiveCMD:
                // The result is taken from the PbJoinActiveSC parse below
                try {
                    PbJoinActiveSC entity = PbJoinActiveSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbViewCatelogPageCMD:
                try {
                    PbViewCatelogPageSC entity = PbViewCatelogPageSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbViewContentPageCMD:
                try {
                    PbViewContentPageSC entity = PbViewContentPageSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PbPageContentPageCMD:
                try {
                    PbPageContentPageSC entity = PbPageContentPageSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            // This case and the next two catch Exception rather than
            // InvalidProtocolBufferException. Any exception thrown while parsing or reading
            // exeResult is printed and turned into false, not only a protobuf format error.
            case PBHouseContentDetailCMD:
                try {
                    PBHouseContentDetailSC entity = PBHouseContentDetailSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PBContentSearchField:
                try {
                    PBContentSearchFieldSC entity = PBContentSearchFieldSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case PBContentSearchCMD:
                try {
                    PBContentSearchSC entity = PBContentSearchSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            // The constant PBShopFilterOptionsCMD pairs with the class PbShopFilterOptionSC, whose
            // name differs in case and number. factroy uses the same pairing, so keep the two in
            // step when editing either.
            case PBShopFilterOptionsCMD:
                try {
                    PbShopFilterOptionSC entity = PbShopFilterOptionSC.parseFrom(data);
                    result = entity.getExeResult();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
                break;

        }
        // This is the shared decision for every case that broke out of the switch. Result number 0
        // gives true and everything else gives false. For example, a PbOrderSC with result 0
        // returns true, one with result 6 calls Login and returns false, and one with result 3
        // returns false.
        if (result.getNumber() == 0)
            return true;
        // Result 6 is the only non-zero value with a side effect. In this method context is used
        // only for the UserManager.Login calls, here and in the feedback-list case.
        if (result.getNumber() == 6) {
            UserManager.Login(context, null);
            return false;
        } else
            return false;
    }

    /**
     * 这里如果返回空就是解析失败或者没有数据
     */
    public static GeneratedMessage factroy(Context context, int Code, byte[] data) {
        // This stays null unless a case parses successfully. A command constant with no case here
        // falls out of the switch and also returns null, the same as a parse failure, so callers
        // cannot tell the two apart from the return value.
        GeneratedMessage entity = null;
        // This is the same wire-number-to-enum conversion as in checkResultError. The cases below
        // mirror that method one for one, each parsing the same SC class for the same command.
        PbUniversal.PBCMD pbCmd = PBCMD.valueOf(Code);
        switch (pbCmd) {
            // Each case stores the parsed message under its GeneratedMessage supertype. The caller
            // must cast it back to the SC class for that command to read its fields, for example
            // PbAppSC for PbAppCMD.
            case PbAppCMD:
                try {
                    // Parsing here never looks at exeResult, so a reply whose result is a failure
                    // is still returned as a non-null message. The result has to be checked
                    // separately, for instance with checkResultError on the same bytes.
                    entity = PbAppSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    // On a parse failure the method returns null straight away instead of
                    // breaking, so no partially built message ever reaches the caller.
                    return null;
                }
                break;
            case PbAppUpdateCMD:
                try {
                    entity = PbAppUpdateSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbAppPageCatelogCMD:
                try {
                    entity = PbAppPageCatelogSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbAppPageContentCMD:
                try {
                    entity = PbAppPageContentSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbAppContentCMD:
                try {
                    entity = PbAppContentSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbAppContentListCMD:
                try {
                    entity = PbAppContentListSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbContentCatelogListCMD:
                try {
                    entity = PbContentCatelogListSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbContentImgListCMD:
                try {
                    entity = PbContentImgListSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            // checkResultError treats results 0 and 3 as success for this command, but here the
            // feedback list is parsed and returned like any other response, whatever its result.
            case PbFeedbackListCMD:
                try {
                    entity = PbFeedbackListSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbAddFeedbackCMD:
                try {
                    entity = PbAddFeedbackSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbFavoritesListCMD:
                try {
                    entity = PbFavoritesListSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbAddFavoritesCMD:
                try {
                    entity = PbAddFavoritesSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;

                }
                break;
            case PbAddShareCMD:
                try {
                    entity = PbAddShareSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbCommentListCMD:
                try {
                    entity = PbCommentListSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbAddCommentCMD:
                try {
                    entity = PbAddCommentSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbOrderListCMD:
                try {
                    entity = PbOrderListSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbOrderCMD:
                try {
                    entity = PbOrderSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbEnterpShopListCMD:
                try {
                    entity = PbEnterpShopListSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbEnterpWeiboCMD:
                try {
                    entity = PbEnterpWeiboSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbMoreContentListCMD:
                try {
                    entity = PbMoreContentListSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbPushMessageListCMD:
                try {
                    entity = PbPushMessageListSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbUpdateUserCheckCMD:
                try {
                    entity = PbUpdateUserCheckSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            // This returns the same PbJoinActiveSC type that checkResultError parses for this
            // command, so a caller can check the bytes there and then read the fields from this
            // message.
            case PbJoinActiveCMD:
                try {
                    entity = PbJoinActiveSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbViewCatelogPageCMD:
                try {
                    entity = PbViewCatelogPageSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbViewContentPageCMD:
                try {
                    entity = PbViewContentPageSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PbPageContentPageCMD:
                try {
                    entity = PbPageContentPageSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            // For this case and the next two, this method catches only
            // InvalidProtocolBufferException, while checkResultError catches Exception for the
            // same commands. Any other exception thrown while parsing propagates to the caller
            // instead of becoming null.
            case PBHouseContentDetailCMD:
                try {
                    entity = PBHouseContentDetailSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PBContentSearchField:
                try {
                    entity = PBContentSearchFieldSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case PBContentSearchCMD:
                try {
                    entity = PBContentSearchSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            // The same PBShopFilterOptionsCMD to PbShopFilterOptionSC pairing as in
            // checkResultError. Callers must cast the result to PbShopFilterOptionSC.
            case PBShopFilterOptionsCMD:
                try {
                    entity = PbShopFilterOptionSC.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
        }
        // This is non-null only when the switch had a case for the command and that parse
        // succeeded. The caller must check for null before casting and using it.
        return entity;
    }
}
