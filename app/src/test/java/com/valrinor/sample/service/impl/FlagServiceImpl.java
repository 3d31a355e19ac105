/*
 * Gives the application test two service methods whose transactions it can observe: one inserts a
 * row and then fails with a checked exception, and one reports whether it runs read-only.
 */
package com.valrinor.sample.service.impl;

import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import com.valrinor.sample.dao.FlagMapper;

/**
 * Test helper: stands for a service of the back end, advised by TransactionAdviceConfig.
 */
@Service
public class FlagServiceImpl {

    private final FlagMapper flagMapper;

    public FlagServiceImpl(FlagMapper flagMapper) {
        this.flagMapper = flagMapper;
    }

    public void saveThenFail(int id) throws Exception {
        flagMapper.insert(id, true);
        // The throw comes after the insert, so a rollback has a row to undo.
        throw new Exception("checked failure after insert");
    }

    public boolean getInReadOnlyTransaction() {
        // Both checks are needed: true means a real transaction is active, not just a read-only
        // flag.
        return TransactionSynchronizationManager.isActualTransactionActive()
                && TransactionSynchronizationManager.isCurrentTransactionReadOnly();
    }
}
