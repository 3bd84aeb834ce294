package com.zennoria.videodownloader.utils

import com.arialyy.aria.core.common.AbsEntity
import java.util.Collections
import java.util.WeakHashMap

// entities picked in select mode; UI state only, never saved (Aria's entities have no such field)
private val selectedEntities: MutableSet<AbsEntity> = Collections.newSetFromMap(WeakHashMap())

/**
 * The set holds entities weakly, so an entity no longer referenced drops out. Membership follows
 * AbsEntity's equals and hashCode.
 */
var AbsEntity.isSelect: Boolean
    get() = this in selectedEntities
    set(value) {
        if (value) selectedEntities.add(this) else selectedEntities.remove(this)
    }
