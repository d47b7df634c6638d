/*
 * Handles the operator (carrier) certification for one mobile through Moxie. task stores the Moxie
 * task id on the mobile's operator row with PENDING status. authorize later reads that id, so task
 * must come first. updateMoxie fetches the task's call records, groups them by peer number,
 * replaces the customer's address book, marks the operator PASS and updates the customer's status.
 * authfalse marks the operator UNPASS. The operator row found by mobile is the state these calls
 * share.
 */
package com.zensalor.microfinance.api.moxie;

import com.zensalor.microfinance.api.domain.Customer;
import com.zensalor.microfinance.api.domain.Operator;
import com.zensalor.microfinance.api.domain.batch.AddressBookBatch;
import com.zensalor.microfinance.api.enums.AuthStatus;
import com.zensalor.microfinance.api.service.AddressBookService;
import com.zensalor.microfinance.api.service.CustomerService;
import com.zensalor.microfinance.api.service.OperatorService;
import com.zensalor.microfinance.moxie.MoxieClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The operator (carrier) certification through Moxie: a task per mobile, and the task's call
 * records turned into the customer's address book.
 */
@Component
public class CarrierService extends MoxieClient {

    private static final Logger logger = LoggerFactory.getLogger(CarrierService.class);

    /** Calls of at least this many seconds count as effective. */
    private static final int EFFECTIVE_SECONDS = 60;

    /**
     * Retrofit endpoint relative to the Moxie base URL; each call record comes back as a raw JSON
     * map.
     */
    interface CarrierApi {
        @GET("/gateway/carrier/v3/calls/{taskId}")
        Call<List<Map<String, Object>>> getCalls(@Path("taskId") String taskId);
    }

    /**
     * Field initializers run after super(baseUrl, apiToken) returns, so this uses the retrofit as
     * the superclass constructor left it.
     */
    private final CarrierApi api = retrofit.create(CarrierApi.class);

    @Autowired
    CustomerService customerService;

    @Autowired
    OperatorService operatorService;

    @Autowired
    AddressBookService addressBookService;

    /**
     * Both values come from the Spring properties moxie.api.baseUrl and moxie.api.token; with no
     * default given, a missing property stops bean creation.
     */
    @Autowired
    public CarrierService(@Value("${moxie.api.baseUrl}") String baseUrl, @Value("${moxie.api.token}") String apiToken) {
        super(baseUrl, apiToken);
    }

    /**
     * A Moxie task was created for the mobile: its operator record takes the task id and waits.
     */
    public boolean task(String mobile, String taskId) {
        Customer customer = customerService.getCustomerByMobile(mobile);
        // An unknown mobile writes no operator row.
        if (customer == null) {
            logger.info("carrier task for unknown mobile {}", mobile);
            return false;
        }
        Operator operator = operatorService.getOperatorByMobile(mobile);
        // A fresh object carries only the changed fields, so a selective update keeps an existing
        // row's customer id and phone.
        Operator record = new Operator();
        record.setTaskId(taskId);
        record.setStatus(AuthStatus.PENDING.getStatus());
        if (operator == null) {
            record.setCustomerId(customer.getId());
            record.setPhone(mobile);
            return operatorService.insertSelective(record) > 0;
        }
        record.setId(operator.getId());
        return operatorService.updateByPrimaryKeySelective(record) > 0;
    }

    /**
     * The mobile's task was authorised: its call records are loaded; false when they cannot be.
     */
    public boolean authorize(String mobile) {
        Operator operator = operatorService.getOperatorByMobile(mobile);
        // Without a stored task id, Moxie is not called and the status stays as it is.
        if (operator == null || StringUtils.isEmpty(operator.getTaskId())) {
            return false;
        }
        try {
            return updateMoxie(mobile, operator.getTaskId());
        } catch (IOException e) {
            logger.error("carrier authorize " + mobile, e);
            return false;
        }
    }

    /**
     * The mobile's task failed: the certification is not passed.
     */
    public boolean authfalse(String mobile) {
        Operator operator = operatorService.getOperatorByMobile(mobile);
        // False when there is no operator row or the update reports failure.
        return operator != null && operatorService.updateOperatorStatus(operator.getId(), AuthStatus.UNPASS.getStatus());
    }

    /**
     * Replaces the customer's address book with the peers of the task's calls (calls, effective
     * calls of 60 s or more and their seconds, region), passes the operator certification and
     * updates the customer's status. False when the customer or the task's data is missing.
     */
    public boolean updateMoxie(String mobile, String taskId) throws IOException {
        Customer customer = customerService.getCustomerByMobile(mobile);
        if (customer == null) {
            return false;
        }
        // Synchronous request; a connection failure throws IOException to the caller.
        Response<List<Map<String, Object>>> response = api.getCalls(taskId).execute();
        // A non-200 status or missing body changes nothing. An empty list is accepted, however,
        // and clears the address book.
        if (response.code() != 200 || response.body() == null) {
            logger.info("carrier calls, task:{}, status:{}", taskId, response.code());
            return false;
        }
        // LinkedHashMap keeps contacts in the order their peer first appears.
        Map<String, AddressBookBatch> contacts = new LinkedHashMap<>();
        for (Map<String, Object> call : response.body()) {
            // String.valueOf turns a missing peer_number into the text "null", so all such calls
            // group under one contact.
            String peer = String.valueOf(call.get("peer_number"));
            AddressBookBatch contact = contacts.get(peer);
            if (contact == null) {
                contact = new AddressBookBatch();
                contact.setCustomerId(customer.getId());
                contact.setCustomerName(customer.getName());
                contact.setCustomerPhone(mobile);
                contact.setContactNum(peer);
                contact.setContactRegion((String) call.get("location"));
                contact.setContactTimes(0);
                contact.setEffectiveContactTimes(0);
                contact.setEffectiveContactTime(0);
                contacts.put(peer, contact);
            }
            // A missing duration counts as 0 seconds: the call is counted but never effective.
            // Durations 30, 60 and 125 give 3 calls, 2 effective calls and 185 seconds.
            int duration = call.get("duration") == null ? 0 : ((Number) call.get("duration")).intValue();
            contact.setContactTimes(contact.getContactTimes() + 1);
            if (duration >= EFFECTIVE_SECONDS) {
                contact.setEffectiveContactTimes(contact.getEffectiveContactTimes() + 1);
                contact.setEffectiveContactTime(contact.getEffectiveContactTime() + duration);
            }
        }
        // The delete runs before the insert and also when no contacts were found.
        addressBookService.deleteAddressBook(customer.getId());
        if (!contacts.isEmpty()) {
            addressBookService.batchAddressBook(new ArrayList<>(contacts.values()));
        }
        // The operator row is read again here because this method can be called without going
        // through authorize.
        Operator operator = operatorService.getOperatorByMobile(mobile);
        if (operator != null) {
            operatorService.updateOperatorStatus(operator.getId(), AuthStatus.PASS.getStatus());
        }
        // The customer's status is updated whether or not an operator row exists.
        customerService.updateCustomerStatus(customer.getId());
        return true;
    }
}
