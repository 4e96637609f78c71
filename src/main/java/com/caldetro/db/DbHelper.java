/*
 * Wraps the model classes' static persistence calls so callers store, clear and read app data
 * through one object. Offers and LookUpItem lists are saved in bulk, while AdvData and
 * MemberDetails are saved one record at a time and read back as the first stored row. List reads
 * return a fresh ArrayList and fall back to an empty one if the query throws.
 */
package com.caldetro.db;

import com.caldetro.models.AdvData;
import com.caldetro.models.LookUpItem;
import com.caldetro.models.MemberDetails;
import com.caldetro.models.Offers;
import com.caldetro.utils.DebugLogger;

import java.util.ArrayList;
import java.util.Iterator;

public class DbHelper {
    public void insertLookUpItems(ArrayList<LookUpItem> lookUpItems) {
        LookUpItem.saveInTx(lookUpItems);
    }

    public void insertAdvData(final AdvData advData) {
        advData.save();
    }

    public void deleteAdvData() {
        AdvData.deleteAll(AdvData.class);
    }

    public void deleteLookUpItems() {
        LookUpItem.deleteAll(LookUpItem.class);
    }

    /**
     * Returns the first row the iterator yields, or null when the table is empty; any further rows
     * are ignored.
     */
    public AdvData getAdvData() {
        Iterator<AdvData> advDatas = AdvData.findAll(AdvData.class);
        if (advDatas.hasNext()) {
            return advDatas.next();
        }
        return null;
    }

    public void deleteMemberData() {
        MemberDetails.deleteAll(MemberDetails.class);
    }

    public void insertMemberData(MemberDetails memberDetails) {
        memberDetails.save();
    }

    public void deleteOffers() {
        Offers.deleteAll(Offers.class);
    }

    public void insertOffers(ArrayList<Offers> offerList) {
        Offers.saveInTx(offerList);
    }

    public MemberDetails getMemberData() {
        Iterator<MemberDetails> all = MemberDetails.findAll(MemberDetails.class);
        if (all.hasNext()) {
            return all.next();
        }
        return null;
    }
    /**
     * An exception from the query is logged and an empty list returned, so callers never get null.
     */
    public ArrayList<Offers> getOffers() {
        ArrayList<Offers> offersArrayList=new ArrayList<>();
        try {
            offersArrayList=new ArrayList<>(Offers.listAll(Offers.class));
        }catch (Exception ex){
            DebugLogger.Log(ex);

        }

        return offersArrayList;
    }
    /**
     * Selects only items whose type column equals "FAQ"; getNotifications does the same with
     * "Notifications".
     */
    public ArrayList<LookUpItem> getFAQs() {
        ArrayList<LookUpItem> lookUpItems = new ArrayList<>();
        try {
            lookUpItems = new ArrayList<>(LookUpItem.find(LookUpItem.class, "type = ?", "FAQ"));
        } catch (Exception ex) {
            DebugLogger.Log(ex);
        }
        return lookUpItems;
    }
    public ArrayList<LookUpItem> getNotifications() {
        ArrayList<LookUpItem> lookUpItems = new ArrayList<>();
        try {
            lookUpItems = new ArrayList<>(LookUpItem.find(LookUpItem.class, "type = ?", "Notifications"));
        } catch (Exception ex) {
            DebugLogger.Log(ex);
        }
        return lookUpItems;
    }

}
