package com.up.ads.core.db.order;

public enum DbOrderType {
    ALYDBOrderTypeInsertData,
    ALYDBOrderTypeQueryData,
    ALYDBOrderTypeExeVoidCall,
    ALYDBOrderTypeExeSql,
    ALYDBOrderTypeResetSendState,
    ALYDBOrderTypeDeleteData
}
