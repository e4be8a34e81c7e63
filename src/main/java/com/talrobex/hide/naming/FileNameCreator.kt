package com.talrobex.hide.naming

import java.io.File

/**
 * 生成隐藏后的文件名
 */
interface FileNameCreator {
    /**
     * 把源文件隐藏
     * @param targetDir 隐藏后的文件目录
     * @param origin 源文件
     * @return 隐藏后的文件
     */
    fun create(targetDir: String, origin: File): File
}
