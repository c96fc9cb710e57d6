/*
 * Checks that the adapter constructors sort, in place, the lists they are given, by numeric order
 * with unordered rows last. Each test builds rows with orders 3, none and 1, keeps a copy,
 * constructs the adapter and maps each sorted element back to its old index with from. The pager
 * adapters take tabs and pages as two parallel lists, so both must come out in the same
 * permutation.
 */
package uz.pdp.activemobile2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uz.pdp.activemobile2.adapters.ContactAdapter;
import uz.pdp.activemobile2.adapters.NetworkPagerAdapter;
import uz.pdp.activemobile2.adapters.NetworkPagerFragmentAdapter;
import uz.pdp.activemobile2.adapters.ServicePagerAdapter;
import uz.pdp.activemobile2.adapters.ServicePagerFragmentAdapter;
import uz.pdp.activemobile2.adapters.TarifPagerAdapter;
import uz.pdp.activemobile2.adapters.TarifPagerFragmentAdapter;
import uz.pdp.activemobile2.models.ContactData;
import uz.pdp.activemobile2.models.ServiceData;
import uz.pdp.activemobile2.models.TarifCategory;

/**
 * The order rule the lists and tabs rest on: by numeric order, a row with no order last. Each
 * list here starts with orders "3", none, "1", so it must come out as its rows 2, 0, 1.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Index i holds row i's order; null is a row with no order.
     */
    private static final String[] ORDERS = {"3", null, "1"};
    /**
     * Order 1 (row 2) first, order 3 (row 0) next, and the row with no order (row 1) last.
     */
    private static final List<Integer> SORTED = Arrays.asList(2, 0, 1);
    private final Context context = RuntimeEnvironment.getApplication();

    /** Where each row of the sorted list stood before. */
    private static <T> List<Integer> from(List<T> sorted, List<T> before) {
        // indexOf finds elements by equals, so each row must be distinct: two equal rows would
        // both map to the first one's index.
        return sorted.stream().map(before::indexOf).collect(Collectors.toList());
    }

    @Test
    public void contactsWithNoOrderComeLast() {
        ArrayList<ContactData> contacts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Only the id, name and order vary; the other fields stay fixed so they cannot affect
            // the sort.
            contacts.add(new ContactData(i, "c" + i, null, null, "-", ORDERS[i], 1));
        }
        List<ContactData> before = new ArrayList<>(contacts);
        // The adapter is built only for its effect on contacts: the sort has to happen in the
        // constructor, on the caller's list.
        new ContactAdapter(contacts, 0, context);
        assertEquals(SORTED, from(contacts, before));
    }

    @Test
    public void tabsSortWithTheirPagesAndNoneIsLostOrDoubled() {
        ArrayList<ServiceData> titles = new ArrayList<>();
        ArrayList<NetworkPagerAdapter> networks = new ArrayList<>();
        ArrayList<ServicePagerAdapter> services = new ArrayList<>();
        List<TarifCategory> categories = new ArrayList<>();
        List<TarifPagerAdapter> tariffs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(new ServiceData(i, "t" + i, null, null, null, null, null, ORDERS[i], 1));
            // Each page adapter is a distinct object, so from can tell where each page moved and
            // show that pages follow their titles.
            networks.add(new NetworkPagerAdapter(new ArrayList<>(), 0, null));
            services.add(new ServicePagerAdapter(new ArrayList<>(), 0, null));
            categories.add(new TarifCategory(i, "t" + i, null, null, ORDERS[i], 1));
            tariffs.add(new TarifPagerAdapter(new ArrayList<>(), 0));
        }
        List<ServiceData> titlesBefore = new ArrayList<>(titles);
        List<NetworkPagerAdapter> networksBefore = new ArrayList<>(networks);
        // The second argument is null, so the sort must not depend on it.
        new NetworkPagerFragmentAdapter(context, null, networks, titles);
        assertEquals(SORTED, from(titles, titlesBefore));
        assertEquals(SORTED, from(networks, networksBefore));

        // The previous adapter reordered titles, so a fresh copy in the original order is made
        // before the next adapter sorts it.
        titles = new ArrayList<>(titlesBefore);
        List<ServicePagerAdapter> servicesBefore = new ArrayList<>(services);
        new ServicePagerFragmentAdapter(context, null, services, titles);
        assertEquals(SORTED, from(titles, titlesBefore));
        assertEquals(SORTED, from(services, servicesBefore));

        List<TarifCategory> categoriesBefore = new ArrayList<>(categories);
        List<TarifPagerAdapter> tariffsBefore = new ArrayList<>(tariffs);
        // Categories and tariffs were not touched by the earlier adapters, so they are still in
        // the order they were built.
        new TarifPagerFragmentAdapter(context, null, tariffs, categories);
        assertEquals(SORTED, from(categories, categoriesBefore));
        assertEquals(SORTED, from(tariffs, tariffsBefore));
    }
}
