/*
 * Holds the file indexes and looks one up by its id; the lookup with first throws when no index
 * matches.
 */
package com.talrobex.hide.core.db

/**
 * 各版本的文件索引，id与对应FileOperator的getId()相同（1为v1，2为v2）
 */
class DatabaseProviderFactory(val fileOperations: List<FileOperations>) {

    fun getDatabases(): List<FileOperations> = fileOperations

    /**
     * 没有该id的索引时抛出NoSuchElementException
     */
    fun getFileOperations(id: Int): FileOperations = fileOperations.first { it.id == id }
}
