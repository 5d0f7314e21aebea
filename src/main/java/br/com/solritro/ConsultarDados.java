package br.com.solritro;

import java.security.cert.X509Certificate;

public class ConsultarDados {

    private String cnpj;
    private String razao;

    //Método para consultar os dados do certificado digital
    public void consultar(X509Certificate certificado) {
        //obter o nome do titular do certificado
        String dado = certificado.getSubjectDN().getName();
        // Only the first comma-separated part of the subject name is read.
        String[] dados = dado.split(",");
        separaInformacao(dados);
    }

    //Método para separar as infoemações do certificado digital
    private void separaInformacao(String[] dados) {
        if (dados != null && dados.length > 0) {
            String[] partes = dados[0].split("=");
            // Keeps the value after the first "=", e.g. "CN=NOME:123" gives "NOME:123".
            String dadosPrincipais = partes[1];
            carregarDados(dadosPrincipais);
        }
    }

    //Método para carregar as infoemações do certificado digital
    private void carregarDados(String dados) {
        String[] valores = dados.split(":");
        // Without a ":" both fields stay null; parts after the second are ignored.
        if (valores.length > 1) {
            razao = valores[0];
            cnpj = valores[1];
        }
    }

    //Método para obter o cnpj
    public String getCnpj() {
        return cnpj;
    }

    //Método para saber o nome da empresa
    public String getRazao() {
        return razao;
    }

}
